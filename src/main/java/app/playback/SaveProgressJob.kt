package app.playback

import app.stream.PlaybackProgressRepository
import player.PlayerState2 as PlayerState

/**
 * Passes the current player, if any, with the repository and params to saveProgress; without a
 * player nothing is saved.
 */
suspend fun saveProgressJob(
    playerState: PlayerState,
    repository: PlaybackProgressRepository,
    params: SaveProgressParams,
) {
    playerState.currentPlayer()?.let { exo ->
        saveProgress(exo, repository, params)
    }
}
