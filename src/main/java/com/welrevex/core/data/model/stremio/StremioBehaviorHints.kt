/*
 * Holds two optional hints that Gson fills from JSON keys of the same names.
 */
package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its field null.
 */
data class StremioBehaviorHints(
    @SerializedName("defaultVideoId") val defaultVideoId: String? = null,
    @SerializedName("hasScheduledVideos") val hasScheduledVideos: Boolean? = null
)
