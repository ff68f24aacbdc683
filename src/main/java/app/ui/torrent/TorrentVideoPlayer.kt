/*
 * Hosts an ExoPlayer inside a media3 PlayerView through AndroidView and ties its lifetime to the
 * composition. The one-time setup fills playerState, and that change restarts the source effect
 * and the position updater. positionState starts at initialPositionMs and is shared by the source
 * setup, the updater and the dispose effect.
 */
package app.ui.torrent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.TeeAudioProcessor
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import java.io.File

/**
 * An ExoPlayer in a PlayerView playing [streamUrl] (with [headers]) or else [cacheFile], from
 * [initialPositionMs]. The player is built once (PlayerSetupCoroutine), gets its source and starts
 * playing when it or the source changes, and is released when this leaves the composition.
 */
@UnstableApi
@Composable
fun TorrentVideoPlayer(
    cacheFile: File?,
    streamUrl: String?,
    subtitlesEnabled: Boolean,
    onPlayerReady: (ExoPlayer) -> Unit,
    onPlaybackStateChanged: (Int) -> Unit,
    onIsPlayingChanged: (Boolean) -> Unit,
    onDurationKnown: (Long) -> Unit,
    initialPositionMs: Long,
    trackSelector: DefaultTrackSelector?,
    resizeMode: Int,
    headers: Map<String, String>?,
    audioBufferSink: TeeAudioProcessor.AudioBufferSink?,
    audioProcessor: AudioProcessor?,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val playerState = remember { mutableStateOf<ExoPlayer?>(null) }
    val viewState = remember { mutableStateOf<PlayerView?>(null) }
    val hasSeeked = remember { mutableStateOf(false) }
    val positionState = remember { mutableStateOf(initialPositionMs) }

    // Keyed on Unit, so it runs once. PlayerSetupCoroutine gets the arguments of the first
    // composition, and later callbacks or a new trackSelector do not reach it.
    LaunchedEffect(Unit) {
        PlayerSetupCoroutine(
            context, trackSelector, audioBufferSink, audioProcessor, onPlayerReady, onPlaybackStateChanged,
            initialPositionMs, onDurationKnown, hasSeeked, onIsPlayingChanged, playerState,
        )
    }
    // Restarts when the player first appears or when streamUrl or cacheFile changes. headers is
    // not a key, so new headers alone do not reload the source. After each setup, playback is
    // asked to start.
    LaunchedEffect(playerState.value, streamUrl, cacheFile) {
        MediaSourceSetupCoroutine(playerState, streamUrl, headers, context, cacheFile, onDurationKnown, onPlaybackStateChanged, positionState)
        playerState.value?.playWhenReady = true
    }
    LaunchedEffect(playerState.value) { PositionUpdater(playerState, positionState) }
    // Registered once; the result built by PlayerDisposableEffect runs when this leaves the
    // composition.
    DisposableEffect(Unit, effect = PlayerDisposableEffect(playerState, positionState))

    // The factory runs once per view, so only the subtitlesEnabled value at creation counts.
    // update runs on recomposition and is where a changed resizeMode is applied.
    AndroidView(
        factory = PlayerViewFactory(subtitlesEnabled, resizeMode, playerState, viewState),
        update = PlayerViewUpdater(resizeMode, playerState),
        modifier = modifier,
    )
}
