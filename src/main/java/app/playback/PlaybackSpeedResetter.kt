/*
 * Clears double-tap seek feedback after 800 ms and, if speed is boosted, restores 1.0x playback
 * after five more seconds.
 */
package app.playback

import androidx.media3.common.PlaybackParameters
import kotlinx.coroutines.delay
import player.PlayerState2 as PlayerState

internal suspend fun resetPlaybackSpeed(
    playerState: PlayerState,
) {
    if (playerState.videoFormat.value.doubleTapDirection != null) {
        delay(800L)
        playerState.videoFormat.value = playerState.videoFormat.value.copy(doubleTapDirection = null, doubleTapSeekMs = 0L)
    }
    if (!playerState.videoFormat.value.isSpeedBoosted) {
        return
    }
    delay(5000L)
    // Rechecks after waiting so a boost already turned off during the delay is left alone.
    if (playerState.videoFormat.value.isSpeedBoosted) {
        playerState.playbackSpeed.floatValue = 1.0f
        playerState.currentPlayer()?.setPlaybackParameters(PlaybackParameters(1.0f))
        playerState.videoFormat.value = playerState.videoFormat.value.copy(isSpeedBoosted = false)
    }
}
