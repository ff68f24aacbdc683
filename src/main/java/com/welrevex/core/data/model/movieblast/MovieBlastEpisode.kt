package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable; callers must handle absent videos and number.
 */
data class MovieBlastEpisode(
    @field:b_2("episode_number") val episodeNumber: Int?,
    @field:b_2("name") val name: String?,
    @field:b_2("overview") val overview: String?,
    @field:b_2("still_path") val stillPath: String?,
    @field:b_2("videos") val videos: List<MovieBlastVideo>?
)
