/*
 * Shows a long-duration snackbar with no action or dismiss button, warning about series playback
 * when isSeries is true and about beta status otherwise; it suspends until dismissed.
 */
package app.player.compose

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

suspend fun BetaSnackbarEffect(
    isSeries: Boolean,
    hostState: SnackbarHostState,
) {
    val message = if (isSeries) {
        "Currently TV series are not functioning well with player, try downloading it with downloader"
    } else {
        "Beta stage player - might break"
    }
    hostState.showSnackbar(
        message = message,
        actionLabel = null,
        withDismissAction = false,
        duration = SnackbarDuration.Long,
    )
}
