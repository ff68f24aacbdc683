package app.speech.model

import app.asr.SpeechBackend

/** A Whisper model shown in the unified model list. */
data class WhisperModelItem(
    val model: WhisperModel,
) : ListEntry {
    override val name: String get() = model.displayName
    override val downloadUrl: String get() = model.downloadUrl
    override val sizeBytes: Long get() = model.sizeBytes
    /**
     * Fixed per wrapper type, so every entry here reports the Whisper backend.
     */
    override val engine: SpeechBackend get() = SpeechBackend.WHISPER

    override fun toString(): String = "Whisper(model=$model)"
}
