package com.welrevex.core.data.model.tv

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable, so callers must handle a page with null results or counts.
 */
data class TvShowResponse(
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
     * The last four properties have no b_2 name and default values. A constructor call that leaves
     * out title uses name, so title is null whenever name is.
     */
    data class Result(
        @b_2("adult")
        val adult: Boolean?,
        @b_2("backdrop_path")
        val backdropPath: String?,
        @b_2("first_air_date")
        val firstAirDate: String?,
        @b_2("genre_ids")
        val genreIds: List<Int>?,
        @b_2("id")
        val id: Int?,
        @b_2("name")
        val name: String?,
        @b_2("origin_country")
        val originCountry: List<String>?,
        @b_2("original_language")
        val originalLanguage: String?,
        @b_2("original_name")
        val originalName: String?,
        @b_2("overview")
        val overview: String?,
        @b_2("popularity")
        val popularity: Double?,
        @b_2("poster_path")
        val posterPath: String?,
        @b_2("vote_average")
        val voteAverage: Double?,
        @b_2("vote_count")
        val voteCount: Int?,
        val imdbId: String? = null,
        val title: String? = name,
        val movieBlastId: Int? = null,
        val movieBoxId: String? = null
    )
}
