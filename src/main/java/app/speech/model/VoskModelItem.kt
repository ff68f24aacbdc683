package app.speech.model

import app.asr.SpeechBackend

/** A Vosk model shown in the unified model list. */
data class VoskModelItem(
    val model: VoskModel,
) : ListEntry {
    override val name: String get() = model.displayName
    override val downloadUrl: String get() = model.downloadUrl
    override val sizeBytes: Long get() = model.sizeBytes
    /**
     * Fixed per wrapper type, so every entry here reports the Vosk backend.
     */
    override val engine: SpeechBackend get() = SpeechBackend.VOSK

    override fun toString(): String = "Vosk(model=$model)"
}
