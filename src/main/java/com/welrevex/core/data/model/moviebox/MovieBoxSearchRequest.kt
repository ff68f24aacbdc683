package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * page defaults to 1 and perPage to 10. keyword has no default and cannot be null.
 */
data class MovieBoxSearchRequest(
    @b_2("page") val page: Int = 1,
    @b_2("perPage") val perPage: Int = 10,
    @b_2("keyword") val keyword: String
)
