package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName as b_2

/**
 * A type matching neither check below is neither movie nor series.
 */
data class MovieBlastFeaturedItem(
    @field:b_2("id") val id: Int?,
    @field:b_2("featured_id") val featuredId: Int?,
    @field:b_2("title") val title: String?,
    @field:b_2("poster_path") val posterPath: String?,
    @field:b_2("backdrop_path") val backdropPath: String?,
    @field:b_2("release_date") val releaseDate: String?,
    @field:b_2("vote_average") val voteAverage: Double?,
    @field:b_2("type") val type: String?,
    @field:b_2("genre") val genre: String?,
    @field:b_2("quality") val quality: String?,
    @field:b_2("overview") val overview: String?
) {
    /**
     * Case-insensitive, so "Movie" counts; a null type gives false.
     */
    val isMovie: Boolean get() = type?.lowercase() == "movie"
    /**
     * Lowercased match on four spellings, e.g. "TV" and "Serie" both count.
     */
    val isSeries: Boolean get() = listOf("serie", "series", "tv", "show").contains(type?.lowercase())
}
