/*
 * Gson model of a genre; an absent name stays an empty string.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class Genre(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String = ""
)
