package app.playback

import androidx.media3.common.PlaybackParameters
import kotlinx.coroutines.delay
import player.PlayerState

private suspend fun resetPlaybackSpeed(
    playerState: PlayerState,
) {
    if (playerState.videoFormat.value.seekIndicator != null) {
        delay(800L)
        playerState.videoFormat.value = playerState.videoFormat.value.copy(seekIndicator = null, seekIndicatorMs = 0L)
    }
    if (!playerState.videoFormat.value.isFastForwarding) {
        return
    }
    delay(5000L)
    // Checked again after the wait, so speed is reset only if fast-forwarding is still on after
    // five seconds.
    if (playerState.videoFormat.value.isFastForwarding) {
        playerState.playbackSpeed.floatValue = 1.0f
        playerState.exoPlayer?.setPlaybackParameters(PlaybackParameters(1.0f))
        playerState.videoFormat.value = playerState.videoFormat.value.copy(isFastForwarding = false)
    }
}
