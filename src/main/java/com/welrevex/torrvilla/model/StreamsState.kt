/*
 * Immutable snapshot of a stream lookup for a movie or episode: its ids, display data, loading and
 * error status, and the videos found.
 */
package com.welrevex.torrvilla.model

import com.welrevex.core.data.model.extractor.Video

/**
 * Defaults describe a movie that is still loading, with no streams, season or episode.
 */
data class StreamsState(
    val imdbId: String = "",
    val tmdbId: String = "",
    val movieBlastId: Int? = null,
    val movieBoxId: String? = null,
    val contentTitle: String = "",
    val posterPath: String = "",
    val isMovie: Boolean = true,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val isLoading: Boolean = true,
    val isError: Boolean = false,
    val errorMessage: String = "",
    val streams: List<Video> = emptyList(),
    val downloadMode: Boolean = false
)
