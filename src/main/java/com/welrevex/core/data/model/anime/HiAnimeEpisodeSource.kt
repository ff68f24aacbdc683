/*
 * Value record pairing a playable URL with its quality label and server name.
 */
package com.welrevex.core.data.model.anime

data class HiAnimeEpisodeSource(
    val url: String,
    val quality: String,
    val server: String
)
