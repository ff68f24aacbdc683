package com.welrevex.core.data.model.stremio

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both hints default to null, so a missing hint and an explicit null look the same to callers.
 */
data class StremioBehaviorHints(
    @b_2("defaultVideoId") val defaultVideoId: String? = null,
    @b_2("hasScheduledVideos") val hasScheduledVideos: Boolean? = null
)
