/*
 * While playWhenReady is set, polls the current player every 500 ms, copying its position into
 * durationMs, filling bufferedMs once a duration is known, and saving progress every 30 polls.
 */
package app.playback

import app.stream.PlaybackProgressRepository
import kotlinx.coroutines.delay
import player.PlayerState2 as PlayerState

internal suspend fun pollPlaybackPosition(
    playerState: PlayerState,
    progressRepository: PlaybackProgressRepository,
    syncSource: SaveProgressParams,
) {
    val exoPlayer = playerState.currentPlayer() ?: return
    var saveCounter = 0
    // Runs until the coroutine is cancelled; paused ticks skip both the copy and the save counter.
    while (true) {
        if (playerState.playWhenReady.value) {
            playerState.durationMs.longValue = exoPlayer.currentPosition

            // Fill in the total duration once the player reports one
            if (playerState.bufferedMs.longValue <= 0L) {
                val duration = exoPlayer.duration
                if (duration > 0L) {
                    playerState.bufferedMs.longValue = duration
                }
            }

            saveCounter++
            if (saveCounter >= 30) { // Roughly 15 seconds (30 * 500ms)
                saveProgress(exoPlayer, progressRepository, syncSource)
                saveCounter = 0
            }
        }
        delay(500L)
    }
}
