/*
 * Holds one TV episode's details, with every field nullable and null by default.
 */
package com.welrevex.torrvilla.model

data class TvEpisode(
    val id: Int? = null,
    val name: String? = null,
    val overview: String? = null,
    val stillPath: String? = null,
    val episodeNumber: Int? = null,
    val airDate: String? = null,
    val voteAverage: Double? = null
)
