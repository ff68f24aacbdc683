package com.welrevex.core.data.model.movie

import com.google.gson.annotations.SerializedName as b_2

/**
 * Matches MovieResponse.Result minus genreIds, imdbId and the two extra ids. No property has a
 * default, so each must be passed, even as null.
 */
data class MovieResult(
    @b_2("adult")
    val adult: Boolean?,
    @b_2("backdrop_path")
    val backdropPath: String?,
    @b_2("id")
    val id: Int?,
    @b_2("original_language")
    val originalLanguage: String?,
    @b_2("original_title")
    val originalTitle: String?,
    @b_2("overview")
    val overview: String?,
    @b_2("popularity")
    val popularity: Double?,
    @b_2("poster_path")
    val posterPath: String?,
    @b_2("release_date")
    val releaseDate: String?,
    @b_2("title")
    val title: String?,
    @b_2("video")
    val video: Boolean?,
    @b_2("vote_average")
    val voteAverage: Double?,
    @b_2("vote_count")
    val voteCount: Int?
)
