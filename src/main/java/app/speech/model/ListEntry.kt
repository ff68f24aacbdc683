package app.speech.model

import app.asr.SpeechBackend

/** A model of either engine, as listed by the model manager and the setup dialog. */
sealed interface ListEntry {
    val name: String
    val downloadUrl: String
    val sizeBytes: Long
    val engine: SpeechBackend

    val id: String
        get() = when (this) {
            is WhisperModelItem -> model.id
            is VoskModelItem -> model.id
        }

    val displayName: String get() = name

    /** A key unique across both engines, for lazy lists. */
    fun itemKey(): String = "${engine.name}:$id"
}

/** How well a Whisper model suits the device's memory (see [WhisperModel.getSupportLevel]). */
enum class SupportLevel { Recommended, Risky, NotSupported }
