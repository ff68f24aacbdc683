/*
 * Gson model for a title's detail payload, shared by movies and series; all fields are nullable,
 * and two getters choose between the series and movie forms of name and date.
 */
package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName

data class MovieBlastDetailResponse(
    @field:SerializedName("id") val id: Int?,
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("poster_path") val posterPath: String?,
    @field:SerializedName("backdrop_path") val backdropPath: String?,
    @field:SerializedName("overview") val overview: String?,
    @field:SerializedName("imdb_external_id") val imdbExternalId: String?,
    @field:SerializedName("tmdb_id") val tmdbId: Long?,
    @field:SerializedName("vote_average") val voteAverage: Double?,
    @field:SerializedName("runtime") val runtime: String?,
    @field:SerializedName("release_date") val releaseDate: String?,
    @field:SerializedName("first_air_date") val firstAirDate: String?,
    @field:SerializedName("videos") val videos: List<MovieBlastVideo>?,
    @field:SerializedName("seasons") val seasons: List<MovieBlastSeason>?,
    @field:SerializedName("genresname") val genresName: String?,
    @field:SerializedName("status") val status: Boolean? = null
) {
    /**
     * Returns name when non-null, else title; null only if both are absent.
     */
    val displayTitle: String? get() = name ?: title
    /**
     * first_air_date wins over release_date, so a movie with only release_date shows that value.
     */
    val displayDate: String? get() = firstAirDate ?: releaseDate
}
