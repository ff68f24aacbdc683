/*
 * Bridges ExoPlayer events to callbacks. Play and pause changes and playback states are forwarded
 * as they are, and errors are logged by category and then reported as STATE_IDLE. On the first
 * STATE_READY it seeks to the initial position, guarded by the shared hasSeekedState flag, and it
 * reports the duration each time the player becomes ready.
 */
package app.ui.torrent

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import timber.log.Timber

internal class PlayerEventListener(
    private val onPlaybackStateCallback: (Int) -> Unit,
    private val initialPositionMs: Long,
    private val player: ExoPlayer,
    private val onDurationKnown: (Long) -> Unit,
    private val hasSeekedState: MutableState<Boolean>,
    private val onPlayingChanged: (Boolean) -> Unit,
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Forward to callback
        onPlayingChanged(isPlaying)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Forward to callback
        onPlaybackStateCallback(playbackState)

        // Seek to the initial position once, when ready
        if (playbackState == Player.STATE_READY) {
            // The flag is set after seeking so that later STATE_READY events, such as those after
            // buffering, don't jump back. An initial position of 0 never triggers a seek.
            if (!hasSeekedState.value && initialPositionMs > 0) {
                Timber.d("Player ready, seeking to initial position: $initialPositionMs")
                player.seekTo(initialPositionMs)
                hasSeekedState.value = true
            }
        }

        // Report duration once known
        if (playbackState == Player.STATE_READY) {
            // Reported on every STATE_READY, so the callback may receive the same value more than
            // once.
            val duration = player.duration
            if (duration > 0) {
                onDurationKnown(duration)
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        Timber.e(error, "ExoPlayer error: ${error.message}")

        // The branches only choose the log message; every path ends in the same STATE_IDLE report.
        when (error.errorCode) {
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
            -> {
                Timber.w("Parsing error with stream format")
            }
            PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
            -> {
                Timber.w("Network error, will retry...")
            }
            else -> {
                Timber.e("Unhandled player error: ${error.errorCode}")
            }
        }

        // Errors reach the caller as the idle state instead of a separate error callback.
        onPlaybackStateCallback(Player.STATE_IDLE)
    }
}
