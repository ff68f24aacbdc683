package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable, so missing keys leave it null. title reads the "name" key, not "title".
 */
data class MovieBlastItem(
    @b_2("id") val id: Int?,
    @b_2("name") val title: String?,
    @b_2("poster_path") val posterPath: String?,
    @b_2("backdrop_path") val backdropPath: String?,
    @b_2("vote_average") val voteAverage: Double?,
    @b_2("type") val type: String?,
    @b_2("genresname") val genresName: String?,
    @b_2("genres") val genres: List<MovieBlastGenre>?,
    @b_2("networks") val networks: List<MovieBlastNetwork>?,
    @b_2("release_date") val releaseDate: String?,
    @b_2("first_air_date") val firstAirDate: String?,
    @b_2("original_language") val originalLanguage: String?,
    @b_2("overview") val overview: String?
) {
    /**
     * Case-insensitive match on four spellings. A null or other type, "movie" included, gives
     * false.
     */
    val isSeries: Boolean
        get() = type?.lowercase() in listOf("series", "serie", "tv", "show")
}
