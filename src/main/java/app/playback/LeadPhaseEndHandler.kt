package app.playback

import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Waits out the lead phase, then clears `leadActive` only if this epoch is
 * still the active one.
 */
private suspend fun handleLeadPhaseEnd(
    leadOutMs: Int,
    model: AiSubtitleSessionViewModel,
    epoch: Int,
) {
    // Zero or negative leadOutMs waits not at all. Cancellation during the wait skips the update.
    delay(leadOutMs.toLong())
    if (model.sessionEpoch.get() == epoch) {
        model._state.update {
            it.copy(leadActive = false)
        }

        Timber.i("[AISub] epoch=$epoch lead phase ended; cues should now be in sync")
    }
}
