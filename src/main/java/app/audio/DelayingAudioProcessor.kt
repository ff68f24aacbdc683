/*
 * Delays PCM by holding it in a growing byte array. Each queueInput appends the input, then
 * releases, in whole frames, only the bytes older than the delay. End of stream releases
 * everything held.
 */
package app.audio

import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.BaseAudioProcessor
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import java.nio.ByteBuffer

/**
 * Holds decoded audio back by [delayMs] before output, so a tee placed ahead of it hears the
 * audio that much earlier (the AI subtitles' lead). A flush drops what is held.
 */
@UnstableApi
class DelayingAudioProcessor : BaseAudioProcessor() {
    /**
     * Read on each queueInput, so a change applies to the next buffer.
     */
    @Volatile
    var delayMs: Int = 0

    private var held = ByteArray(0)
    private var heldSize = 0

    override fun onConfigure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        // Only linear PCM is taken, since the delay is counted in fixed-size frames.
        if (!Util.isEncodingLinearPcm(inputAudioFormat.encoding)) {
            throw AudioProcessor.UnhandledAudioFormatException(inputAudioFormat)
        }
        return inputAudioFormat
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        val size = inputBuffer.remaining()
        // The array grows to the larger of the exact need and double its size.
        if (heldSize + size > held.size) held = held.copyOf(maxOf(heldSize + size, held.size * 2))
        inputBuffer.get(held, heldSize, size)
        heldSize += size
        val frame = inputAudioFormat.bytesPerFrame
        // For 48 kHz stereo 16-bit audio a frame is 4 bytes, so a 200 ms delay keeps 200 × 48000 /
        // 1000 × 4 = 38400 bytes.
        val delayBytes = delayMs.toLong() * inputAudioFormat.sampleRate / 1000 * frame
        // With 40002 bytes held and 38400 kept, 1602 are due, rounded down to 1600, which is 400
        // whole frames.
        release(((heldSize - delayBytes).coerceAtLeast(0L) / frame * frame).toInt())
    }

    override fun onQueueEndOfStream() = release(heldSize)

    /**
     * A flush keeps the array for reuse; a reset frees it.
     */
    override fun onFlush() {
        heldSize = 0
    }

    override fun onReset() {
        held = ByteArray(0)
        heldSize = 0
    }

    private fun release(count: Int) {
        if (count <= 0) return
        replaceOutputBuffer(count).put(held, 0, count).flip()
        System.arraycopy(held, count, held, 0, heldSize - count)
        heldSize -= count
    }
}
