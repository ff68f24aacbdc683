/*
 * Holds the subjects list from a search result; it is null when absent.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxSearchResult(
    @SerializedName("subjects") val subjects: List<MovieBoxSubject>?
)
