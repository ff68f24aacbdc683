package app.playback

import app.audio.DelayingAudioProcessor
import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel
import player.PlayerState2 as PlayerState

/**
 * Builds a seek handler. It moves the current player to the given position, stores that position
 * in durationMs and reports it to the subtitle session, shifted by the processor's delay. Both
 * branches do the same work, and the argument must be a Number or the cast throws.
 */
fun seekLambda(
    branch: Int,
    playerState: PlayerState,
    viewModel: AiSubtitleSessionViewModel,
    positionSource: DelayingAudioProcessor,
): (Any?) -> Unit = { positionAny: Any? ->
    when (branch) {
        0 -> {
            val pos = (positionAny as Number).toLong()
            // With no current player the seek is skipped, but the stored position and the session
            // are still updated.
            playerState.currentPlayer()?.seekTo(pos)
            playerState.durationMs.longValue = pos
            // The session is told the position shifted by the processor's offset
            val wallClock = pos + positionSource.delayMs
            viewModel.onSeek(wallClock)
        }
        else -> {
            val pos = (positionAny as Number).toLong()
            playerState.currentPlayer()?.seekTo(pos)
            playerState.durationMs.longValue = pos
            // For example, seeking to 10000 with delayMs 250 reports 10250 to the session.
            val wallClock = pos + positionSource.delayMs
            viewModel.onSeek(wallClock)
        }
    }
}
