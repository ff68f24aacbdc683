/*
 * Drains queued PCM frames through a Vosk recognizer and turns its JSON output into transcript
 * cues and live partial text. Each frame is scaled to signed 16-bit little-endian bytes in a
 * reusable buffer and passed to the recognizer under recognizerLock. Each call's output is treated
 * as either a final result or a throttled partial. Final results become TranscriptCue objects
 * timed from the first frame's player position and go to cueListener, after which the partial text
 * is cleared; partials go to partialListener. The loop ends when the channel closes or the
 * coroutine is cancelled.
 */
package app.asr

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.json.JSONObject
import timber.log.Timber
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The Vosk recognition drain loop of [VoskTranscriber]: converts each [PcmFrame] to 16-bit
 * little-endian PCM, feeds it to the recognizer and emits final cues and throttled partials.
 */
internal fun VoskTranscriber.recognitionLoop(): suspend CoroutineScope.() -> Unit = {
    var shortBuf = ByteArray(0)
    var lastPartialEmit = 0L
    for (frame in audioChannel) {
        if (!isActive) break
        // Cue timestamps are relative to the player position of the first frame.
        if (offsetMs < 0) {
            offsetMs = frame.playbackPositionMs
        }
        val byteCount = frame.samples.size * 2
        // The byte buffer is reused and only grows; byteCount limits the part that is written and
        // fed to the recognizer.
        if (shortBuf.size < byteCount) shortBuf = ByteArray(byteCount)
        val bb = ByteBuffer.wrap(shortBuf, 0, byteCount)
            .order(ByteOrder.LITTLE_ENDIAN)
        for (s in frame.samples) {
            // For example 0.5f becomes 16383, and values outside -1..1 are clamped to the 16-bit
            // range.
            val i = (s * 32767f).toInt().coerceIn(-32768, 32767)
            bb.putShort(i.toShort())
        }
        val result = try {
            synchronized(recognizerLock) {
                val recognizer = recognizer
                // A null recognizer skips the frame without any output.
                if (recognizer == null) {
                    null
                } else if (recognizer.acceptWaveForm(shortBuf, byteCount)) {
                    RecognizerOutput(isFinal = true, text = recognizer.result)
                } else {
                    // Throttle partial results to one per 200 ms.
                    val now = System.currentTimeMillis()
                    // lastPartialEmit only advances when a partial is actually taken, so partials
                    // less than 200 ms apart are dropped.
                    if (now - lastPartialEmit > 200) {
                        lastPartialEmit = now
                        RecognizerOutput(isFinal = false, text = recognizer.partialResult)
                    } else null
                }
            }
        } catch (t: Throwable) {
            // Guard against the native call throwing.
            Timber.e(t, "[AISub Vosk] native call threw")
            // Null from any branch, including a thrown error, skips to the next frame through
            // continue.
            null
        } ?: continue

        if (result.isFinal) {
            val cue = try {
                val json = JSONObject(result.text)
                val text = json.optString("text", "").trim()
                if (text.isNotEmpty()) {
                    val words = json.optJSONArray("result")
                    if (words != null && words.length() != 0) {
                        val first = words.getJSONObject(0)
                        val last = words.getJSONObject(words.length() - 1)
                        // Word times are in seconds and get added to offsetMs, so an offsetMs of
                        // 10000 and a start of 1.25 give a startMs of 11250.
                        val startMs = offsetMs + (first.getDouble("start") * 1000.0).toLong()
                        val endMs = offsetMs + (last.getDouble("end") * 1000.0).toLong()
                        TranscriptCue(startMs, endMs, text)
                    } else {
                        // No word timings: give the cue a default 1.5 s span.
                        TranscriptCue(offsetMs, offsetMs + 1500L, text)
                    }
                } else null
            } catch (e: Exception) {
                Timber.w(e, "[AISub Vosk] failed to parse final result: ${result.text.take(200)}")
                null
            }
            if (cue != null) {
                Timber.d("[AISub Vosk] emit cue [${cue.startMs}-${cue.endMs}] '${cue.text.take(60)}'")
                cueListener.onCue(cue)
                // An empty partial clears the partial text once a final cue replaces it.
                partialListener.onPartial("")
            }
        } else {
            val partial = try {
                val text = JSONObject(result.text).optString("partial", "")
                if (text.isBlank()) null else text
            } catch (_: Exception) {
                null
            }
            if (partial != null) partialListener.onPartial(partial)
        }
    }
}
