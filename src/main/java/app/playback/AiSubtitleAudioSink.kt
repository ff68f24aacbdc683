/*
 * Captures decoded audio from a tee audio processor, converts each buffer to 16 kHz mono through
 * PcmConverter and submits it to the view model stamped with a playback time. flush stores the
 * sample rate, channel count and encoding in the shared format holder, and handleBuffer reads
 * those fields back on every call, so buffers are converted with whatever format the latest flush
 * recorded.
 */
package app.playback

import androidx.media3.exoplayer.audio.TeeAudioProcessor
import app.asr.PcmFrame
import app.audio.DelayingAudioProcessor
import app.audio.PcmConverter
import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel
import java.nio.ByteBuffer
import player.PlayerState2 as PlayerState
import timber.log.Timber

/**
 * `AudioBufferSink` that copies the incoming PCM, converts it for ASR and
 * submits it to the view model together with its playback timestamp.
 */
class AiSubtitleAudioSink(
    private val format: VolatileIntHolder,
    private val playerState: PlayerState,
    private val clock: DelayingAudioProcessor,
    private val viewModel: AiSubtitleSessionViewModel,
) : TeeAudioProcessor.AudioBufferSink {

    private var bufferCount = 0L
    private var sampleCount = 0L

    override fun flush(sampleRateHz: Int, channelCount: Int, encoding: Int) {
        format.inFlight = sampleRateHz
        format.pending = channelCount
        format.generation = encoding
        Timber.i("[AISub] audio flush: rate=$sampleRateHz ch=$channelCount enc=$encoding")
    }

    override fun handleBuffer(buffer: ByteBuffer) {
        try {
            val remaining = buffer.remaining()
            if (remaining <= 0) return
            // Copies into an array this sink owns; get advances the buffer's position by the full
            // remaining count.
            val owned = ByteArray(remaining)
            buffer.get(owned)

            val resamplerFrame = PcmConverter.toMono16k(
                owned,
                remaining,
                format.inFlight,
                format.pending,
                format.generation,
            )
            if (resamplerFrame.isEmpty()) return

            // Tag the frame with the playback position plus the processor's current delay.
            val capturedAtMs = playerState.durationMs.longValue + clock.delayMs
            viewModel.submitFrame(PcmFrame(resamplerFrame, capturedAtMs))

            // Diagnostic: log once every 250 buffers.
            bufferCount++
            sampleCount += resamplerFrame.size
            if (bufferCount % 250 == 0L) {
                // Treats output as 16 000 samples per second, so 48 000 accumulated samples log as
                // 3s.
                val seconds = sampleCount / 16_000L
                Timber.d("[AISub] handleBuffer #$bufferCount, ~${seconds}s of 16kHz audio captured")
            }
        } catch (t: Throwable) {
            // Catches every Throwable so a failure loses only this buffer and is logged instead of
            // escaping handleBuffer.
            Timber.e(t, "[AISub] handleBuffer threw")
        }
    }
}
