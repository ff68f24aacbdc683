/*
 * Builds an ExoPlayer with an optional track selector and optional audio processing, attaches a
 * PlayerEventListener, then publishes the player into playerState and hands it to onPlayerReady.
 * CustomRenderersFactory replaces the default renderers only when a buffer sink or an audio
 * processor is given.
 */
package app.ui.torrent

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.TeeAudioProcessor
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

/**
 * Non-Composable helper for player initialization.
 */
@OptIn(markerClass = [UnstableApi::class])
internal fun PlayerSetupCoroutine(
    ctx: Context,
    trackSelector: DefaultTrackSelector?,
    audioBufferSink: TeeAudioProcessor.AudioBufferSink?,
    audioProcessor: AudioProcessor?,
    onPlayerReady: (ExoPlayer) -> Unit,
    onPlaybackStateChanged: (Int) -> Unit,
    initialPositionMs: Long,
    onDurationKnown: (Long) -> Unit,
    hasSeekedState: MutableState<Boolean>,
    onIsPlayingChanged: (Boolean) -> Unit,
    playerState: MutableState<ExoPlayer?>,
) {
    val playerBuilder = ExoPlayer.Builder(ctx)

    // Apply custom TrackSelector if provided
    trackSelector?.let { selector -> playerBuilder.setTrackSelector(selector) }

    // Add audio processing via custom RenderersFactory
    if (audioBufferSink != null || audioProcessor != null) {
        // The order matters: the tee comes first, so the buffer sink receives audio before
        // audioProcessor changes it.
        val processors = ArrayList<AudioProcessor>()
        if (audioBufferSink != null) {
            processors.add(TeeAudioProcessor(audioBufferSink))
        }
        if (audioProcessor != null) {
            processors.add(audioProcessor)
        }

        val renderersFactory = CustomRenderersFactory(ctx, processors)
        playerBuilder.setRenderersFactory(renderersFactory)
    }

    val built = playerBuilder.build()

    // Attached before publishing, so the listener is in place before MediaSourceSetupCoroutine can
    // prepare the player.
    built.addListener(
        PlayerEventListener(
            onPlaybackStateCallback = onPlaybackStateChanged,
            initialPositionMs = initialPositionMs,
            player = built,
            onDurationKnown = onDurationKnown,
            hasSeekedState = hasSeekedState,
            onPlayingChanged = onIsPlayingChanged,
        ),
    )

    // Published first so that onPlayerReady and any reader of playerState see the same instance.
    playerState.value = built
    onPlayerReady(playerState.value!!)
}
