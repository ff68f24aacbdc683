/*
 * Saves playback progress once for the current player, doing nothing if none exists yet.
 */
package app.playback

import app.stream.PlaybackProgressRepository
import player.PlayerState2 as PlayerState

private suspend fun startSubtitleSync(
    playerState: PlayerState,
    progressRepository: PlaybackProgressRepository,
    syncSource: SaveProgressParams,
) {
    val exoPlayer = playerState.currentPlayer() ?: return
    saveProgress(exoPlayer, progressRepository, syncSource)
}
