package app.playback

import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import timber.log.Timber
import ui.videoplayer.dialogs.ModelChoice

/**
 * Runs [AiSubtitleSessionViewModel.runSession]. Cancellation is rethrown;
 * any other failure is logged and, if this epoch is still the active one,
 * surfaced as the state's `errorMessage`.
 */
private suspend fun runAiSubtitleSession(
    model: AiSubtitleSessionViewModel,
    epoch: Int,
    choice: ModelChoice,
    sourceKey: String,
    caption: (Int) -> Unit,
) {
    try {
        model.runSession(epoch, choice, sourceKey, caption)
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Timber.e(error, "[AISub] session epoch=$epoch crashed")
        if (model.sessionEpoch.get() == epoch) {
            // A throwable with no message still yields a non-null errorMessage.
            model._state.update { it.copy(errorMessage = error.message ?: "AI subtitle session crashed.") }
        }
    }
}
