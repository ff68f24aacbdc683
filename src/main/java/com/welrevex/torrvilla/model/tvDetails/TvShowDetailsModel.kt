/*
 * Bundles one TV show's details, cast and seasons with flags for loading, failure and going back,
 * a selected season, and optional stream ids and seasons under the movieBlast and movieBox fields,
 * all in one immutable value.
 */
package com.welrevex.torrvilla.model.tvDetails

import com.welrevex.core.data.model.movie.MovieCredits
import com.welrevex.core.data.model.movieblast.MovieBlastSeason
import com.welrevex.core.data.model.tv.TvShowDetails

/**
 * Every property has a default, so TvShowDetailsModel() starts with isLoading true, empty strings
 * and lists, zero counts and null ids; as a data class, copy changes only the named fields and
 * keeps the rest.
 */
data class TvShowDetailsModel(
    val tvShowId: String = "",
    val backdropPath: String = "",
    val name: String = "",
    val overview: String = "",
    val posterPath: String = "",
    val firstAirDate: String = "",
    val voteAverage: Double = 0.0,
    val episodeRunTime: Int = 0,
    val genreList: List<TvShowDetails.Genre> = emptyList(),
    val seasons: List<TvShowDetails.Season> = emptyList(),
    val numberOfSeasons: Int = 0,
    val numberOfEpisodes: Int = 0,
    val status: String = "",
    val networks: List<TvShowDetails.Network> = emptyList(),
    val castList: List<MovieCredits.Cast> = emptyList(),
    val isLoading: Boolean = true,
    val isDetailsFailed: Boolean = false,
    val goBack: Boolean = false,
    val selectedSeason: Int = 0,
    val tvShowDetails: TvShowDetails? = null,
    val movieBlastId: Int? = null,
    val hasMovieBlastStreams: Boolean = false,
    val movieBlastSeasons: List<MovieBlastSeason> = emptyList(),
    val movieBoxId: String? = null,
    val hasMovieBoxStreams: Boolean = false,
)
