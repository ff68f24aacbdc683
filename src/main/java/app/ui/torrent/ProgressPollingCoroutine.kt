/*
 * Reports the player's position to positionCallback every 500 ms while polling is enabled, and
 * stops once the player is buffering.
 */
package app.ui.torrent

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

private suspend fun ProgressPollingCoroutine(
    playerState: MutableState<ExoPlayer?>,
    pollEnabled: Boolean,
    positionCallback: (Long) -> Unit,
) {
    // Returns at once when no player exists yet.
    val currentPlayer = playerState.value
    if (currentPlayer == null) return
    while (pollEnabled && currentPlayer.playbackState != Player.STATE_BUFFERING) {
        val currentPos = currentPlayer.currentPosition
        positionCallback(currentPos)
        delay(500)
    }
}
