package app.playback

import app.stream.PlaybackProgressRepository
import player.PlayerState

suspend fun saveProgressJob(
    playerState: PlayerState,
    repository: PlaybackProgressRepository,
    params: SaveProgressParams,
) {
    // Does nothing when getExoPlayer returns null, so nothing gets written.
    playerState.getExoPlayer()?.let { exo ->
        saveProgress(exo, repository, params)
    }
}
