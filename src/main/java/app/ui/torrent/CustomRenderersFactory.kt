/*
 * Supplies ExoPlayer renderers whose audio sink runs a caller-chosen chain of audio processors.
 * Everything except the audio sink comes from DefaultRenderersFactory, and the two flags the base
 * class passes in are forwarded unchanged.
 */
package app.ui.torrent

import android.content.Context
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink

internal class CustomRenderersFactory(
    context: Context,
    private val audioProcessors: ArrayList<AudioProcessor>,
) : DefaultRenderersFactory(context) {
    override fun buildAudioSink(
        ctx: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean,
    ): AudioSink? {
        // Processors are applied in list order.
        return DefaultAudioSink.Builder(ctx)
            .setAudioProcessors(audioProcessors.toTypedArray())
            .setEnableFloatOutput(enableFloatOutput)
            .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
            .build()
    }
}
