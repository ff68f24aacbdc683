package app.playback

import app.stream.PlaybackProgressRepository
import player.PlayerState2 as PlayerState

/**
 * Saves playback progress for the state's current player through saveProgress, and does nothing
 * when there is no player.
 */
suspend fun resumeProgressJob(
    playerState: PlayerState,
    repository: PlaybackProgressRepository,
    params: SaveProgressParams,
) {
    playerState.currentPlayer()?.let { exo ->
        saveProgress(exo, repository, params)
    }
}
