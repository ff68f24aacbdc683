/*
 * Wraps TorrentVideoPlayer with a buffering spinner and a fullscreen toggle, and keeps the player
 * in step with the caller's state. The player reports playing changes, pause positions and its
 * duration through the callbacks. A once-a-second loop copies the current position into local
 * state, so that leaving the composition can report it through onSeek.
 */
package app.ui.torrent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import java.io.File
import kotlinx.coroutines.delay

/**
 * [TorrentVideoPlayer] for the torrent player: [streamingUrl] or else [videoFile], from
 * [currentPosition], playing at once. The player view's own controls play, pause and seek; the
 * player's playing state is reported through [onPlayPause] when it differs from [isPlaying], and
 * its position through [onSeek] when it pauses or leaves (so fullscreen goes on from there).
 */
@androidx.annotation.OptIn(UnstableApi::class)
@Composable
fun TorrentVideoPlayerWithControls(
    videoFile: File?,
    streamingUrl: String?,
    isPlaying: Boolean,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onDurationChanged: (Long) -> Unit,
    currentPosition: Long,
    duration: Long,
    isBuffering: Boolean,
    onToggleFullscreen: () -> Unit,
    isFullscreen: Boolean,
    modifier: Modifier,
) {
    val player = remember { mutableStateOf<ExoPlayer?>(null) }
    // Updated state, so the playing callback compares against the latest isPlaying rather than the
    // value captured when the player was set up.
    val playing = rememberUpdatedState(isPlaying)
    // Starts at currentPosition, so if the player never becomes ready, disposal reports the
    // starting position.
    val position = remember { mutableStateOf(currentPosition) }
    Box(modifier = modifier) {
        // onPlayerReady stores the player, which restarts the polling effect below. onPlayPause is
        // called only on a mismatch: with isPlaying false, the player starting gives true against
        // false and calls it once. Each pause also sends the current position to onSeek. The
        // duration is passed on only when it differs from the duration parameter.
        TorrentVideoPlayer(
            cacheFile = videoFile,
            streamUrl = streamingUrl,
            subtitlesEnabled = false,
            onPlayerReady = { it.playWhenReady = true; player.value = it },
            onPlaybackStateChanged = {},
            onIsPlayingChanged = { nowPlaying ->
                if (nowPlaying != playing.value) onPlayPause()
                if (!nowPlaying) player.value?.let { onSeek(it.currentPosition) }
            },
            onDurationKnown = { if (it != duration) onDurationChanged(it) },
            initialPositionMs = currentPosition,
            trackSelector = null,
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT,
            headers = null,
            audioBufferSink = null,
            audioProcessor = null,
            modifier = Modifier.fillMaxSize(),
        )
        LaunchedEffect(player.value) {
            // Runs until the effect is cancelled by a change of player.value or by leaving the
            // composition. While the player is null, a pass does nothing.
            while (true) {
                player.value?.let { position.value = it.currentPosition }
                delay(1000)
            }
        }
        // Reports the last polled position on dispose, so the value can be up to about a second
        // behind the player.
        DisposableEffect(Unit) { onDispose { onSeek(position.value) } }
        // Drawn after the player in the Box, so the spinner and the button sit on top of the
        // video.
        if (isBuffering) CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        IconButton(onClick = onToggleFullscreen, modifier = Modifier.align(Alignment.TopEnd)) {
            // The icon shows the next action: exit while fullscreen, enter otherwise. It is tinted
            // white to stand out on the video.
            Icon(
                if (isFullscreen) Icons.Filled.FullscreenExit else Icons.Filled.Fullscreen,
                contentDescription = "Fullscreen",
                tint = Color.White,
            )
        }
    }
}
