/*
 * Gson model of a broadcast slot: weekday and start time, kept as nullable raw strings.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class Broadcast(
    @SerializedName("day_of_the_week") val dayOfTheWeek: String? = null,
    @SerializedName("start_time") val startTime: String? = null
)
