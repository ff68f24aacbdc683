/*
 * Gson model whose subtitles map gives language names keyed by language code.
 */
package com.welrevex.core.data.model.garnetix

import com.google.gson.annotations.SerializedName

data class VideoMetadata(
    @SerializedName("subtitles")
    val subtitles: Map<String, String>? = null // lang_code -> lang_name
)
