package com.welrevex.core.data.model.movie

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable with no default, so callers must handle a null page or results list
 * themselves.
 */
data class MovieResponse(
    @b_2("page")
    val page: Int?,
    @b_2("results")
    val results: List<Result>?,
    @b_2("total_pages")
    val totalPages: Int?,
    @b_2("total_results")
    val totalResults: Int?
) {
    /**
     * Only movieBlastId and movieBoxId lack an annotation and default to null, so code building a
     * Result may leave them out.
     */
    data class Result(
        @b_2("adult")
        val adult: Boolean?,
        @b_2("backdrop_path")
        val backdropPath: String?,
        @b_2("genre_ids")
        val genreIds: List<Int>?,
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
        val voteCount: Int?,
        @b_2("imdb_id")
        val imdbId: String?,
        val movieBlastId: Int? = null,
        val movieBoxId: String? = null
    )
}
