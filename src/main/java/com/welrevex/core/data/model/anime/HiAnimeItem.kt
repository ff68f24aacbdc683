/*
 * Listing entry for one show; episodeCount, summary and status are optional, and source defaults
 * to "hianime".
 */
package com.welrevex.core.data.model.anime

data class HiAnimeItem(
    val id: String,
    val idHref: String,
    val title: String,
    val coverImage: String,
    val episodeCount: String? = null,
    val summary: String? = null,
    val status: String? = null,
    val source: String = "hianime"
)
