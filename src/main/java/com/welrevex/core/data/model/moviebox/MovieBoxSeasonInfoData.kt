/*
 * Wraps the nullable list of MovieBoxSeasonInfo entries carried in a season-info reply.
 */
package com.welrevex.core.data.model.moviebox

import com.google.gson.annotations.SerializedName

data class MovieBoxSeasonInfoData(
    @SerializedName("seasons") val seasons: List<MovieBoxSeasonInfo>?
)
