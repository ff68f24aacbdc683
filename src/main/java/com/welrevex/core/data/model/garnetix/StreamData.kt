package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

/**
 * Stream data with URL
 */
data class StreamData(
    @SerializedName("stream")
    val stream: String?,
    
    @SerializedName("subtitles")
    val subtitles: Map<String, String>? = null
)
