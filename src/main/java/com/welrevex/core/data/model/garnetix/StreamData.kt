package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName as b_2

/**
 * Stream data with URL
 */
data class StreamData(
    @b_2("stream")
    val stream: String?,
    
    @b_2("subtitles")
    val subtitles: Map<String, String>? = null
)
