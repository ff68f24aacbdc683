package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName as b_2

/**
 * results is nullable, so null and an empty list are distinct states.
 */
data class MovieBoxSearchData(
    @b_2("results") val results: List<MovieBoxSearchResult>?
)
