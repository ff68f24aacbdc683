package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName as b_2

/**
 * Content defaults to an empty list, so callers never need a null check.
 */
data class AnimeResponse(
    @b_2("cursor") val cursor: Cursor? = null,
    @b_2("content") val content: List<AnimeItem> = emptyList()
) {
    // Alias of content
    val data: List<AnimeItem> get() = content
}
