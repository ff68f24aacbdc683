package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable; episodes can be null as well as empty, so handle both.
 */
data class MovieBlastSeason(
    @b_2("season_number") val seasonNumber: Int?,
    @b_2("name") val name: String?,
    @b_2("overview") val overview: String?,
    @b_2("poster_path") val posterPath: String?,
    @b_2("air_date") val airDate: String?,
    @b_2("episodes") val episodes: List<MovieBlastEpisode>?
)
