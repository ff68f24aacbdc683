/*
 * Holds one MovieBlast title as parsed by Gson, mapping JSON keys such as name and genresname onto
 * Kotlin properties; every field is nullable, so an absent key becomes null.
 */
package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName

data class MovieBlastItem(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val title: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("vote_average") val voteAverage: Double?,
    @SerializedName("type") val type: String?,
    @SerializedName("genresname") val genresName: String?,
    @SerializedName("genres") val genres: List<MovieBlastGenre>?,
    @SerializedName("networks") val networks: List<MovieBlastNetwork>?,
    @SerializedName("release_date") val releaseDate: String?,
    @SerializedName("first_air_date") val firstAirDate: String?,
    @SerializedName("original_language") val originalLanguage: String?,
    @SerializedName("overview") val overview: String?
) {
    /**
     * Lowercases type before matching four spellings, so "TV" or "Series" both count; a null type
     * yields null, which is not in the list, so the result is false.
     */
    val isSeries: Boolean
        get() = type?.lowercase() in listOf("series", "serie", "tv", "show")
}
