/*
 * Models one season's JSON as Gson reads it, with each listed episode held in the nested Episode
 * type. Every field is nullable with a null default, so a missing key leaves null.
 */
package com.welrevex.core.data.model.tv

import com.google.gson.annotations.SerializedName

/**
 * The string _id and the numeric id come from separate keys, and either may be null.
 */
data class TvSeasonDetails(
    @SerializedName("_id")
    val _id: String? = null,
    @SerializedName("air_date")
    val airDate: String? = null,
    @SerializedName("episodes")
    val episodes: List<Episode>? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("overview")
    val overview: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("poster_path")
    val posterPath: String? = null,
    @SerializedName("season_number")
    val seasonNumber: Int? = null
) {
    /**
     * One entry of the episodes list; seasonNumber and showId come from the episode's own keys, so
     * nothing checks them against the parent season.
     */
    data class Episode(
        @SerializedName("air_date")
        val airDate: String? = null,
        @SerializedName("episode_number")
        val episodeNumber: Int? = null,
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("overview")
        val overview: String? = null,
        @SerializedName("production_code")
        val productionCode: String? = null,
        @SerializedName("runtime")
        val runtime: Int? = null,
        @SerializedName("season_number")
        val seasonNumber: Int? = null,
        @SerializedName("show_id")
        val showId: Int? = null,
        @SerializedName("still_path")
        val stillPath: String? = null,
        @SerializedName("vote_average")
        val voteAverage: Double? = null,
        @SerializedName("vote_count")
        val voteCount: Int? = null
    )
}
