/*
 * Gson envelope for a search: a numeric status plus the list of matches.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class SearchResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("result") val result: List<SearchResult>? = null
)
