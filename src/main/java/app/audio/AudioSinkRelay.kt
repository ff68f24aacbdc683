package app.audio

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.audio.TeeAudioProcessor
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference

/** The audio format last announced to an [AudioSinkRelay]. */
class AudioFormatSnapshot(
    @JvmField val sampleRateHz: Int,
    @JvmField val channelCount: Int,
    @JvmField val encoding: Int,
)

/**
 * The player's tee sink: passes audio on to [delegate] while one is set, and remembers the last
 * format so a sink attached later can be configured (see SwapAudioSinkDelegate).
 */
@UnstableApi
class AudioSinkRelay : TeeAudioProcessor.AudioBufferSink {
    @JvmField
    val delegate = AtomicReference<TeeAudioProcessor.AudioBufferSink?>(null)

    @JvmField
    val lastFormat = AtomicReference<AudioFormatSnapshot?>(null)

    override fun flush(sampleRateHz: Int, channelCount: Int, encoding: Int) {
        lastFormat.set(AudioFormatSnapshot(sampleRateHz, channelCount, encoding))
        delegate.get()?.flush(sampleRateHz, channelCount, encoding)
    }

    override fun handleBuffer(buffer: ByteBuffer) {
        delegate.get()?.handleBuffer(buffer)
    }
}
