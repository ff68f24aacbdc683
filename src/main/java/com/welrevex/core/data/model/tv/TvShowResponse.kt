/*
 * Describes one page of a TV show list as Gson reads it from JSON. The outer response carries page
 * counters and a list of nested Result entries, and each entry holds one show's fields.
 * SerializedName ties each property to its snake_case JSON key, and every property is nullable, so
 * a missing key leaves that property null.
 */
package com.welrevex.core.data.model.tv

import com.google.gson.annotations.SerializedName

/**
 * Because results is nullable, a caller has to handle both a null list and an empty one; page,
 * totalPages and totalResults can each be null independently.
 */
data class TvShowResponse(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("results")
    val results: List<Result>?,
    @SerializedName("total_pages")
    val totalPages: Int?,
    @SerializedName("total_results")
    val totalResults: Int?
) {
    /**
     * The last four properties have no SerializedName name and default values. A constructor call that leaves
     * out title uses name, so title is null whenever name is.
     */
    data class Result(
        @SerializedName("adult")
        val adult: Boolean?,
        @SerializedName("backdrop_path")
        val backdropPath: String?,
        @SerializedName("first_air_date")
        val firstAirDate: String?,
        @SerializedName("genre_ids")
        val genreIds: List<Int>?,
        @SerializedName("id")
        val id: Int?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("origin_country")
        val originCountry: List<String>?,
        @SerializedName("original_language")
        val originalLanguage: String?,
        @SerializedName("original_name")
        val originalName: String?,
        @SerializedName("overview")
        val overview: String?,
        @SerializedName("popularity")
        val popularity: Double?,
        @SerializedName("poster_path")
        val posterPath: String?,
        @SerializedName("vote_average")
        val voteAverage: Double?,
        @SerializedName("vote_count")
        val voteCount: Int?,
        val imdbId: String? = null,
        val title: String? = name,
        val movieBlastId: Int? = null,
        val movieBoxId: String? = null
    )
}
