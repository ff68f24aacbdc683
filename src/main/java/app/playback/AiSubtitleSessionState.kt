package app.playback

import app.asr.TranscriptCue
import ui.videoplayer.dialogs.ModelChoice

/**
 * UI-facing state of the AI subtitle overlay.
 */
data class AiSubtitleSessionState(
    val isEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val choice: ModelChoice? = null,
    val activeCue: TranscriptCue? = null,
    val partialText: String = "",
    /** True during the lead phase, before the cues are in sync. */
    val leadActive: Boolean = false,
    val errorMessage: String? = null,
    /** True from enable until the session has ended or was disabled. */
    val isSessionActive: Boolean = false,
)
