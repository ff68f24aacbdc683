package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable, so a payload lacking any key still maps; status alone has a default,
 * null.
 */
data class MovieBlastDetailResponse(
    @field:b_2("id") val id: Int?,
    @field:b_2("title") val title: String?,
    @field:b_2("name") val name: String?,
    @field:b_2("poster_path") val posterPath: String?,
    @field:b_2("backdrop_path") val backdropPath: String?,
    @field:b_2("overview") val overview: String?,
    @field:b_2("imdb_external_id") val imdbExternalId: String?,
    @field:b_2("tmdb_id") val tmdbId: Long?,
    @field:b_2("vote_average") val voteAverage: Double?,
    @field:b_2("runtime") val runtime: String?,
    @field:b_2("release_date") val releaseDate: String?,
    @field:b_2("first_air_date") val firstAirDate: String?,
    @field:b_2("videos") val videos: List<MovieBlastVideo>?,
    @field:b_2("seasons") val seasons: List<MovieBlastSeason>?,
    @field:b_2("genresname") val genresName: String?,
    @field:b_2("status") val status: Boolean? = null
) {
    /**
     * Uses name, falling back to title; null only when both are null.
     */
    val displayTitle: String? get() = name ?: title
    /**
     * Uses first_air_date, falling back to release_date.
     */
    val displayDate: String? get() = firstAirDate ?: releaseDate
}
