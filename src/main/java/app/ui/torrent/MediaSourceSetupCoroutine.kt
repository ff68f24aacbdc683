/*
 * Points an already built ExoPlayer at a media source and prepares it, preferring a streaming URL
 * over a cached local file. It returns without effect while playerState is still null, so the
 * player must be published first. After prepare it restores the last known position, and it
 * reports the duration or a failure through the caller's callbacks.
 */
package app.ui.torrent

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import java.io.File
import timber.log.Timber

/**
 * Non-Composable helper for MediaSource setup.
 */
@OptIn(markerClass = [UnstableApi::class])
internal fun MediaSourceSetupCoroutine(
    playerState: MutableState<ExoPlayer?>,
    actualStreamingUrl: String?,
    streamingHttpHeaders: Map<String, String>?,
    ctx: Context,
    cacheFile: File?,
    onDurationKnown: (Long) -> Unit,
    onError: (Int) -> Unit,
    positionState: State<Long>,
) {
    val currentPlayer = playerState.value
    if (currentPlayer == null) return

    try {
        // Read before the source is replaced, so the seek below returns to where playback was,
        // e.g. 42000 ms.
        val currentPosition = positionState.value

        if (actualStreamingUrl != null) {
            // Streaming URL
            Timber.d("Setting up MediaSource for streaming URL: $actualStreamingUrl, headers: ${streamingHttpHeaders?.keys}")
            currentPlayer.setMediaSource(ctx.createMediaSource(actualStreamingUrl, streamingHttpHeaders))
            currentPlayer.prepare()

            // Zero means the start of the media, so no seek is issued.
            if (currentPosition > 0) {
                currentPlayer.seekTo(currentPosition)
                Timber.d("Restored position: $currentPosition")
            }

            Timber.d("ExoPlayer prepared with streaming URL: $actualStreamingUrl")
        } else if (cacheFile != null && cacheFile.exists()) {
            // Local file
            val fileUri = Uri.fromFile(cacheFile)
            Timber.d("Setting up MediaSource for local file: $fileUri")
            // No HTTP headers apply to a file URI, so null is passed.
            currentPlayer.setMediaSource(ctx.createMediaSource(fileUri.toString(), null))
            currentPlayer.prepare()

            if (currentPosition > 0) {
                currentPlayer.seekTo(currentPosition)
                Timber.d("Restored position: $currentPosition")
            }

            Timber.d("ExoPlayer prepared with file: ${cacheFile.path}")
        } else {
            Timber.d("No valid video source available")
        }

        // Read right after prepare. Only a positive value is reported, so a duration not yet known
        // is skipped here and left to the listener's STATE_READY handling.
        val initialDuration = currentPlayer.duration
        if (initialDuration > 0) {
            onDurationKnown(initialDuration)
        }
    } catch (e: Exception) {
        Timber.e(e, "Error setting up MediaSource")
        // Any setup failure is reported as STATE_IDLE.
        onError(Player.STATE_IDLE)
    }
}
