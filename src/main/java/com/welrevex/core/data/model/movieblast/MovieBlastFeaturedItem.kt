/*
 * Gson model for a featured listing entry, whose type string is classified by two case-insensitive
 * getters.
 */
package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName

data class MovieBlastFeaturedItem(
    @field:SerializedName("id") val id: Int?,
    @field:SerializedName("featured_id") val featuredId: Int?,
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("poster_path") val posterPath: String?,
    @field:SerializedName("backdrop_path") val backdropPath: String?,
    @field:SerializedName("release_date") val releaseDate: String?,
    @field:SerializedName("vote_average") val voteAverage: Double?,
    @field:SerializedName("type") val type: String?,
    @field:SerializedName("genre") val genre: String?,
    @field:SerializedName("quality") val quality: String?,
    @field:SerializedName("overview") val overview: String?
) {
    /**
     * Lowercases before comparing, so "Movie" or "MOVIE" count; a null type gives false.
     */
    val isMovie: Boolean get() = type?.lowercase() == "movie"
    /**
     * Matches four lowercased spellings, e.g. "TV" becomes "tv" and is true; null or unlisted
     * types give false.
     */
    val isSeries: Boolean get() = listOf("serie", "series", "tv", "show").contains(type?.lowercase())
}
