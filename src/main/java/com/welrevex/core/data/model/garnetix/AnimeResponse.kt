/*
 * Wraps one page of content items with an optional cursor. A missing content key defaults to an
 * empty list.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class AnimeResponse(
    @SerializedName("cursor") val cursor: Cursor? = null,
    @SerializedName("content") val content: List<AnimeItem> = emptyList()
) {
    // Alias of content
    val data: List<AnimeItem> get() = content
}
