/*
 * Gson maps one season's JSON object onto these fields, leaving any field whose key is missing as
 * null, and episodes holds nested MovieBlastEpisode objects.
 */
package com.welrevex.core.data.model.movieblast

import com.google.gson.annotations.SerializedName

data class MovieBlastSeason(
    @SerializedName("season_number") val seasonNumber: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("overview") val overview: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("air_date") val airDate: String?,
    @SerializedName("episodes") val episodes: List<MovieBlastEpisode>?
)
