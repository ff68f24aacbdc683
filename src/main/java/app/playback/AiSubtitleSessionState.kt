package app.playback

import app.asr.TranscriptCue
import ui.videoplayer.dialogs.ModelChoice

/**
 * UI-facing state of the AI subtitle overlay.
 */
data class AiSubtitleSessionState(
    val isEnabled: Boolean,
    val isLoading: Boolean,
    val choice: ModelChoice?,
    val activeCue: TranscriptCue?,
    val partialText: String,
    /** True during the lead phase, before the cues are in sync. */
    val leadActive: Boolean,
    val errorMessage: String?,
)
