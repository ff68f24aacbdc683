package com.welrevex.core.data.model.rr

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field may be null, so an absent model list must be handled as null rather than as an empty
 * list.
 */
data class AiSubtitleConfig(
    @b_2("default_engine")
    val defaultEngine: String?,
    @b_2("whisper_models")
    val whisperModels: List<WhisperModelConfig>?,
    @b_2("vosk_models")
    val voskModels: List<VoskModelConfig>?
)
