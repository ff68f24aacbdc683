package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.JsonAdapter

/**
 * Episode list for an anime.
 * The API returns an object where each key is the episode number and value is episode details.
 */
@JsonAdapter(EpisodeListDeserializer::class)
data class EpisodeList(
    val episodes: List<Episode> = emptyList()
)
