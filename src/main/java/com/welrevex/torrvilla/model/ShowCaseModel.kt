/*
 * Immutable screen state for a showcase of movie, anime and TV lists plus loading, refreshing and
 * error flags. A default instance has every list empty and every flag false, so each new state
 * comes from copy() and changes only the fields that arrived.
 */
package com.welrevex.torrvilla.model

import androidx.compose.runtime.Stable

import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.movie.MovieTypes

@Stable
data class ShowCaseModel(
    val currentPage: Int = 0,
    val trendingList: List<MovieResponse.Result> = emptyList(),
    val movieList: Map<MovieTypes, List<MovieResponse.Result>> = emptyMap(),
    val animeList: List<MovieResponse.Result> = emptyList(),
    val tvList: List<MovieResponse.Result> = emptyList(),
    val showConfigError: Boolean = false,
    val hasError: Boolean = false,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val featuredMovies: List<MovieResponse.Result> = emptyList(),
    val mb2CinemaMovies: List<MovieResponse.Result> = emptyList(),
    val mb2TrendingMovies: List<MovieResponse.Result> = emptyList(),
    val mb2BollywoodMovies: List<MovieResponse.Result> = emptyList(),
    val mb2HollywoodMovies: List<MovieResponse.Result> = emptyList(),
    val mbTrendingMovies: List<MovieResponse.Result> = emptyList(),
    val mbLatestMovies: List<MovieResponse.Result> = emptyList(),
    val movieTypes: List<MovieTypes> = emptyList(),
    val shouldShowStreamingTooltip: Boolean = false,
    val latestMovieCarouselList: Set<MovieResponse.Result> = emptySet(),
    val movieBlastContent: List<MovieResponse.Result> = emptyList(),
    val indiaStreamsList: List<MovieResponse.Result> = emptyList(),
    val movieBoxRankingList: List<MovieResponse.Result> = emptyList(),
    val promotedMovieList: List<MovieResponse.Result> = emptyList()
)
