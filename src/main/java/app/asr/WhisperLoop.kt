package app.asr

import com.welrevex.asr.engine.WhisperContext
import com.welrevex.asr.engine.WhisperSegmentsCoroutine
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

/**
 * The inference loop of [WhisperTranscriber]: every step it transcribes the newest window of
 * audio as a partial; every [WhisperTranscriber.resetEvery] steps the window is committed as a
 * cue and the buffer keeps only [WhisperTranscriber.keepSamples] of overlap.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun runWhisperLoop(t: WhisperTranscriber) {
    var steps = 0
    while (currentCoroutineContext().isActive) {
        delay(t.stepMs.toLong())
        var consumed = 0
        val window = synchronized(t.bufferLock) {
            if (t.bufferLen < t.stepSamples) return@synchronized null
            consumed = t.bufferLen
            val n = minOf(t.bufferLen, t.windowSamples)
            t.audioBuffer.copyOfRange(t.bufferLen - n, t.bufferLen)
        } ?: continue
        val endMs = t.playbackPositionMs
        val startMs = endMs - window.size * 1000L / t.sampleRate
        val commit = ++steps % t.resetEvery == 0

        val silent = window.sumOf { abs(it).toDouble() } / window.size < t.silenceThreshold
        val text = if (silent) "" else {
            val segments = coroutineScope(
                WhisperSegmentsCoroutine(t.context, window, t.language, t.nThreads, null)
                    as suspend CoroutineScope.() -> List<WhisperContext.Segment>
            )
            segments.joinToString(" ") { it.text.trim() }
                .replace(WhisperTranscriber.BLANK_TAG_PATTERN, "").trim()
        }

        if (commit) {
            if (text.isNotEmpty()) {
                Timber.d("[AISub Whisper] cue [$startMs-$endMs] '${text.take(60)}'")
                t.cueListener.onCue(TranscriptCue(startMs, endMs, text))
            }
            t.emitPartial(TranscriptCue(endMs, endMs, ""))
            synchronized(t.bufferLock) {
                // Only the audio that was transcribed is dropped, less the overlap kept.
                val drop = minOf(t.bufferLen, consumed - t.keepSamples).coerceAtLeast(0)
                System.arraycopy(t.audioBuffer, drop, t.audioBuffer, 0, t.bufferLen - drop)
                t.bufferLen -= drop
            }
        } else if (text.isNotEmpty()) {
            t.emitPartial(TranscriptCue(startMs, endMs, text))
        }
    }
}
