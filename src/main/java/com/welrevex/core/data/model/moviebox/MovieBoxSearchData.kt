/*
 * Wraps the list of search results that Gson decodes from a results key.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxSearchData(
    @SerializedName("results") val results: List<MovieBoxSearchResult>?
)
