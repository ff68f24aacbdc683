package com.welrevex.core.data.model.tv

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field is nullable and defaults to null, so callers must null-check each one. Treat a null
 * episodes list apart from an empty one. The _id and id fields map two distinct keys.
 */
data class TvSeasonDetails(
    @JsonName("_id")
    val _id: String? = null,
    @JsonName("air_date")
    val airDate: String? = null,
    @JsonName("episodes")
    val episodes: List<Episode>? = null,
    @JsonName("name")
    val name: String? = null,
    @JsonName("overview")
    val overview: String? = null,
    @JsonName("id")
    val id: Int? = null,
    @JsonName("poster_path")
    val posterPath: String? = null,
    @JsonName("season_number")
    val seasonNumber: Int? = null
) {
    /**
     * Each JSON key maps to one field; every field defaults to null, and voteAverage is a Double.
     */
    data class Episode(
        @JsonName("air_date")
        val airDate: String? = null,
        @JsonName("episode_number")
        val episodeNumber: Int? = null,
        @JsonName("id")
        val id: Int? = null,
        @JsonName("name")
        val name: String? = null,
        @JsonName("overview")
        val overview: String? = null,
        @JsonName("production_code")
        val productionCode: String? = null,
        @JsonName("runtime")
        val runtime: Int? = null,
        @JsonName("season_number")
        val seasonNumber: Int? = null,
        @JsonName("show_id")
        val showId: Int? = null,
        @JsonName("still_path")
        val stillPath: String? = null,
        @JsonName("vote_average")
        val voteAverage: Double? = null,
        @JsonName("vote_count")
        val voteCount: Int? = null
    )
}
