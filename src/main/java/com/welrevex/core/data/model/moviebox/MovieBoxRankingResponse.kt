/*
 * Wraps a ranking reply, pairing a numeric code with MovieBoxRankingData under data.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxRankingResponse(
    @SerializedName("code") val code: Int?,
    @SerializedName("data") val data: MovieBoxRankingData?
)
