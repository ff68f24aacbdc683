/*
 * Immutable detail record for one show, with text fields, genres and episodes; rating defaults to
 * null when absent.
 */
package com.welrevex.core.data.model.anime

data class HiAnimeDetails(
    val title: String,
    val coverImage: String,
    val summary: String,
    val status: String,
    val genres: List<String>,
    val episodes: List<Episode>,
    val rating: String? = null
) {
    data class Episode(
        val id: String,
        val number: String,
        val title: String
    )
}
