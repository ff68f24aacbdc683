package app.ui.torrent

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

/**
 * Non-Composable helper for position update coroutine.
 */
internal suspend fun PositionUpdater(
    playerState: MutableState<ExoPlayer?>,
    positionState: MutableState<Long>,
) {
    // Extract the player reference once, validate it's non-null before loop
    val player = playerState.value ?: return
    
    // Runs until the calling coroutine is cancelled; a player stored in playerState later is never
    // picked up.
    while (true) {
        positionState.value = player.currentPosition
        delay(1000)
    }
}
