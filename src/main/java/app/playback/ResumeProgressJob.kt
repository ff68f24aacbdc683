package app.playback

import app.stream.PlaybackProgressRepository
import player.PlayerState

suspend fun resumeProgressJob(
    playerState: PlayerState,
    repository: PlaybackProgressRepository,
    params: SaveProgressParams,
) {
    // Same save as saveProgressJob, and skipped entirely when no ExoPlayer exists.
    playerState.getExoPlayer()?.let { exo ->
        saveProgress(exo, repository, params)
    }
}
