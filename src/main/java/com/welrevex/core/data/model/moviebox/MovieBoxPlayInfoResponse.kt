/*
 * Wraps a play-info reply, pairing a numeric code with MovieBoxPlayInfoData under data.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxPlayInfoResponse(
    @SerializedName("code") val code: Int?,
    @SerializedName("data") val data: MovieBoxPlayInfoData?
)
