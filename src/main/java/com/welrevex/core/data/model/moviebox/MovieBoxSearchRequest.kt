/*
 * Search request body that Gson serializes; only keyword must be given, and page and perPage
 * default to 1 and 10.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxSearchRequest(
    @SerializedName("page") val page: Int = 1,
    @SerializedName("perPage") val perPage: Int = 10,
    @SerializedName("keyword") val keyword: String
)
