/*
 * Top-level season-info reply from Gson: a nullable status code and a nullable
 * MovieBoxSeasonInfoData payload.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxSeasonInfoResponse(
    @SerializedName("code") val code: Int?,
    @SerializedName("data") val data: MovieBoxSeasonInfoData?
)
