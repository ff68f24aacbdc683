package app.audio

import androidx.media3.common.C
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Turns interleaved PCM into the 16 kHz mono samples the speech engines take. */
object PcmConverter {
    /**
     * 16-bit or float PCM at any rate to 16 kHz mono in -1..1 (channels averaged, linear
     * interpolation); other encodings give an empty array.
     */
    fun toMono16k(bytes: ByteArray, length: Int, sampleRateHz: Int, channelCount: Int, encoding: Int): FloatArray {
        if (sampleRateHz <= 0 || channelCount <= 0) return FloatArray(0)
        val data = ByteBuffer.wrap(bytes, 0, length).order(ByteOrder.nativeOrder())
        val sampleBytes = when (encoding) {
            C.ENCODING_PCM_16BIT -> 2
            C.ENCODING_PCM_FLOAT -> 4
            else -> return FloatArray(0)
        }
        val mono = FloatArray(length / (sampleBytes * channelCount)) { frame ->
            var sum = 0f
            for (ch in 0 until channelCount) {
                val at = (frame * channelCount + ch) * sampleBytes
                sum += if (sampleBytes == 2) data.getShort(at) / 32768f else data.getFloat(at)
            }
            sum / channelCount
        }
        if (mono.isEmpty()) return mono
        val step = sampleRateHz / 16000.0
        return FloatArray((mono.size / step).toInt()) { i ->
            val pos = i * step
            val j = pos.toInt()
            val next = if (j + 1 < mono.size) mono[j + 1] else mono[j]
            (mono[j] + (next - mono[j]) * (pos - j)).toFloat()
        }
    }
}
