/*
 * Gson model for one episode; its videos list uses the same MovieBlastVideo type as the detail
 * response, and any absent key becomes null.
 */
package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName

data class MovieBlastEpisode(
    @field:SerializedName("episode_number") val episodeNumber: Int?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("overview") val overview: String?,
    @field:SerializedName("still_path") val stillPath: String?,
    @field:SerializedName("videos") val videos: List<MovieBlastVideo>?
)
