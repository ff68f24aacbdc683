/*
 * Gson model of one episode; number has no SerializedName and is set from the map key by
 * EpisodeListDeserializer.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class Episode(
    val number: Int? = null,
    @SerializedName("contentTitle_episode_en")
    val titleEn: String? = null,
    @SerializedName("contentTitle_episode_jp")
    val titleJp: String? = null
)
