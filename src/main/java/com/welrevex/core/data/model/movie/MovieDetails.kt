package com.welrevex.core.data.model.movie

import com.google.gson.annotations.SerializedName as b_2

/**
 * TMDB's details of one movie (3/movie/{id}). Every field may be missing, so each is nullable.
 */
data class MovieDetails(
    @b_2("backdrop_path") val backdropPath: String?,
    @b_2("genres") val genres: List<Genre>?,
    @b_2("imdb_id") val imdbId: String?,
    @b_2("overview") val overview: String?,
    @b_2("poster_path") val posterPath: String?,
    @b_2("release_date") val releaseDate: String?,
    @b_2("runtime") val runtime: Int?,
    @b_2("title") val title: String?,
    @b_2("vote_average") val voteAverage: Double?
) {
    data class Genre(
        @b_2("id") val id: Int?,
        @b_2("name") val name: String?
    )
}
