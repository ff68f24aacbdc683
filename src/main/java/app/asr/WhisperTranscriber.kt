package app.asr

import com.welrevex.asr.engine.WhisperContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Live [AiSubtitleSource] backed by whisper.cpp. Incoming [PcmFrame]s are accumulated into a
 * buffer for windowed inference.
 */
class WhisperTranscriber(
    internal val context: WhisperContext,
    internal val language: String?,
) : AiSubtitleSource() {

    internal val nThreads = 4
    internal val windowMs = 4_000
    internal val stepMs = 1_000
    internal val keepMs = 200
    internal val silenceThreshold = 0.0008f
    internal val sampleRate = 16_000
    /**
     * Sample counts follow the ms values at 16 kHz: 1,000 ms is 16,000, 4,000 ms is 64,000, 200 ms
     * is 3,200.
     */
    internal val stepSamples = 16_000
    internal val windowSamples = 64_000
    internal val keepSamples = 3_200
    internal val resetEvery = maxOf(1, 3)

    @Volatile internal var playbackPositionMs: Long = 0L

    private var job: Job? = null

    /** Single accumulating buffer; the first [bufferLen] samples are valid. */
    internal val bufferLock = Any()
    /**
     * 128,000 samples is 8 s at 16 kHz.
     */
    internal var audioBuffer = FloatArray(128_000) // pre-allocated; expands if needed
    internal var bufferLen = 0

    override fun feedAudio(frame: PcmFrame) {
        if (frame.samples.isEmpty()) return
        synchronized(bufferLock) {
            // Grow if needed, but cap at 60 s worth of samples to bound memory.
            val maxSamples = sampleRate * 60
            val needed = bufferLen + frame.samples.size
            if (needed > audioBuffer.size && audioBuffer.size < maxSamples) {
                // Doubles, capped, e.g. 128,000 to 256,000, 512,000, then 960,000.
                val newSize = minOf(maxSamples, maxOf(audioBuffer.size * 2, needed))
                audioBuffer = audioBuffer.copyOf(newSize)
            }
            // Below the whole frame only once the buffer has reached its cap.
            val writable = minOf(frame.samples.size, audioBuffer.size - bufferLen)
            if (writable > 0) {
                System.arraycopy(frame.samples, 0, audioBuffer, bufferLen, writable)
                bufferLen += writable
            }
            // If we couldn't append the whole frame, drop the OLDEST samples first to make
            // room — recentness matters more than completeness for live audio.
            if (writable < frame.samples.size && bufferLen == audioBuffer.size) {
                val drop = frame.samples.size - writable
                // Shifts out the oldest drop samples so the rest of the frame fits; bufferLen ends
                // at capacity.
                System.arraycopy(audioBuffer, drop, audioBuffer, 0, bufferLen - drop)
                bufferLen -= drop
                System.arraycopy(frame.samples, writable, audioBuffer, bufferLen, drop)
                bufferLen += drop
            }
            // Records the position of the newest appended frame.
            playbackPositionMs = frame.playbackPositionMs
        }
    }

    override fun start(scope: CoroutineScope) {
        if (job != null) {
            Timber.w("[AISub] WhisperTranscriber.start called twice")
            return
        }
        Timber.i("[AISub] WhisperTranscriber.start — windowMs=$windowMs stepMs=$stepMs keepMs=$keepMs nThreads=$nThreads resetEvery=$resetEvery")
        val parentJob = scope.coroutineContext[Job]
        // Cancelling the scope's job cancels the loop, while a failing loop does not cancel its
        // siblings.
        val supervisor = SupervisorJob(parentJob)
        job = scope.launch(supervisor + Dispatchers.IO) { runWhisperLoop(this@WhisperTranscriber) }
            .also { it.invokeOnCompletion { supervisor.complete() } }
    }

    override fun flush(playerPositionMs: Long) {
        Timber.d("[AISub] flush — new player position ${playerPositionMs}ms")
        // Buffered audio from the old position is discarded so it is not transcribed against the
        // new timeline.
        synchronized(bufferLock) { bufferLen = 0 }
        playbackPositionMs = playerPositionMs
    }

    override fun stop() {
        Timber.i("[AISub] WhisperTranscriber.stop")
        job?.cancel()
        // Clearing the job lets start launch a new loop.
        job = null
    }

    companion object {
        // Matches whisper.cpp's bracketed annotations such as "[BLANK_AUDIO]" or "[MUSIC]";
        // the `.*?` alternative makes it match any bracketed text.
        internal val BLANK_TAG_PATTERN = Regex("\\[\\s*(BLANK_AUDIO|MUSIC|Music|silence|Silence|inaudible|Inaudible|.*?)\\s*\\]", RegexOption.IGNORE_CASE)
    }
}
