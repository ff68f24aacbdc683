package app.ui.more

import app.asr.SpeechBackend
import app.speech.model.VoskModelItem
import app.speech.model.WhisperModelItem

// UI state of the AI subtitle models screen.
data class AiModelsState(
    val whisperModels: List<WhisperModelItem>,
    val voskModels: List<VoskModelItem>,
    val defaultEngine: SpeechBackend,
    val isLoading: Boolean,
    val errorMessage: String?,
    val installedWhisperIds: Set<String>,
    val installedVoskIds: Set<String>,
)
