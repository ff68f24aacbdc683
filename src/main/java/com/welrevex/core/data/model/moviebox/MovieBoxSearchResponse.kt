/*
 * Gson maps a search reply here: a nullable status code and a nullable data payload.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxSearchResponse(
    @SerializedName("code") val code: Int?,
    @SerializedName("data") val data: MovieBoxSearchData?
)
