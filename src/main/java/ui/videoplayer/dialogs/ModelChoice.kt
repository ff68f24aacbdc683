package ui.videoplayer.dialogs

import app.speech.model.VoskModel
import app.speech.model.WhisperModel

/** The model an AI subtitle session runs; a null Whisper [Whisper.language] means detect it. */
sealed class ModelChoice {
    data class Whisper(val model: WhisperModel, val language: String?) : ModelChoice()

    data class Vosk(val model: VoskModel) : ModelChoice()
}
