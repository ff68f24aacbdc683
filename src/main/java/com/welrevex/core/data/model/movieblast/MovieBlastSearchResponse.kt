/*
 * Gson model for search results: a status flag plus the matched titles.
 */
package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName

data class MovieBlastSearchResponse(
    @SerializedName("status") val status: Boolean?,
    @SerializedName("search") val search: List<MovieBlastItem>?
)
