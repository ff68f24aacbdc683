/*
 * AI subtitle settings: a default engine name plus Whisper and Vosk model lists, each left null
 * when absent.
 */
package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName

data class AiSubtitleConfig(
    @SerializedName("default_engine")
    val defaultEngine: String?,
    @SerializedName("whisper_models")
    val whisperModels: List<WhisperModelConfig>?,
    @SerializedName("vosk_models")
    val voskModels: List<VoskModelConfig>?
)
