package app.ui.more

import app.asr.SpeechBackend
import app.speech.model.VoskModel
import app.speech.model.WhisperModel

// UI state of the AI subtitle models screen.
data class AiModelsState(
    val whisperModels: List<WhisperModel>,
    val voskModels: List<VoskModel>,
    val defaultEngine: SpeechBackend,
    val isLoading: Boolean,
    val errorMessage: String?,
    val installedWhisperIds: Set<String>,
    val installedVoskIds: Set<String>,
)
