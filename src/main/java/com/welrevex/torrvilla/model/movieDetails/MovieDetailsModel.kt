/*
 * Holds a movie's details, related and cast lists, magnet and video lists, source ids and loading,
 * failure and visibility flags as one immutable value.
 */
package com.welrevex.torrvilla.model.movieDetails

import com.welrevex.core.data.model.extractor.Video
import com.welrevex.core.data.model.movie.MovieCredits
import com.welrevex.core.data.model.movie.MovieDetails
import com.welrevex.core.data.model.movie.RelatedMovies
import com.welrevex.core.data.model.movieblast.MovieBlastVideo
import com.welrevex.core.data.model.rr.DecodedConfigData

/**
 * Every field has a default, so a no-argument instance is the empty starting value and copy()
 * changes only the named fields. voteAverage starts as NaN rather than 0, so any comparison with
 * it is false until set. Missing movieBlastId and movieBoxId are null, while missing imdbId and
 * tmdbId are empty strings.
 */
data class MovieDetailsModel(
    val backdropPath: String = "",
    val originalTitle: String = "",
    val overview: String = "",
    val posterPath: String = "",
    val releaseDate: String = "",
    val voteAverage: Double = Double.NaN,
    val runTime: Int = 0,
    val genreList: List<MovieDetails.Genre> = emptyList(),
    val relatedMovieList: List<RelatedMovies.Result> = emptyList(),
    val castList: List<MovieCredits.Cast> = emptyList(),
    val magnetList: List<Any> = emptyList(),
    val isLoading: Boolean = false,
    val isDetailsFailed: Boolean = false,
    val isMagnetLoading: Boolean = false,
    val isMagnetLoadingFailed: Boolean = false,
    val decodedConfigData: DecodedConfigData? = null,
    val goBack: Boolean = false,
    val imdbId: String = "",
    val tmdbId: String = "",
    val movieBlastId: Int? = null,
    val movieBoxId: String? = null,
    val movieBlastVideos: List<MovieBlastVideo> = emptyList(),
    val movieBoxVideos: List<Video> = emptyList(),
    val query: String = "",
    val bottomSheetVisible: Boolean = false
)
