/*
 * Gson maps each snake_case JSON key named in @SerializedName onto its camelCase property, with
 * genres decoded as nested Genre objects.
 */
package com.welrevex.core.data.model.movie

import com.google.gson.annotations.SerializedName

/**
 * TMDB's details of one movie (3/movie/{id}). Every field may be missing, so each is nullable.
 */
data class MovieDetails(
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("genres") val genres: List<Genre>?,
    @SerializedName("imdb_id") val imdbId: String?,
    @SerializedName("overview") val overview: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("release_date") val releaseDate: String?,
    @SerializedName("runtime") val runtime: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("vote_average") val voteAverage: Double?
) {
    /**
     * One entry of the genres array: TMDB's numeric genre id and its display name, both nullable
     * like the parent's fields.
     */
    data class Genre(
        @SerializedName("id") val id: Int?,
        @SerializedName("name") val name: String?
    )
}
