package app.asr

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.vosk.Model
import org.vosk.Recognizer
import timber.log.Timber

/** One result of the Vosk recognizer: its JSON text, final or partial. */
internal class RecognizerOutput(val isFinal: Boolean, val text: String)

/**
 * Live [AiSubtitleSource] backed by a Vosk [model]; frames are queued to [audioChannel] and
 * drained by [recognitionLoop]. [close] releases the model.
 */
class VoskTranscriber(private val model: Model) : AiSubtitleSource(), AutoCloseable {

    /** Newest frames win when recognition falls behind. */
    internal val audioChannel = Channel<PcmFrame>(256, BufferOverflow.DROP_OLDEST)

    /** Player position of the first frame since start or the last flush; -1 until then. */
    @Volatile internal var offsetMs = -1L
    @Volatile private var lastPositionMs = 0L

    internal val recognizerLock = Any()
    internal var recognizer: Recognizer? = null
    private var job: Job? = null

    /** Partials have no word times: they span 1.5 s from the newest frame. */
    internal val partialListener = PartialListener { text ->
        emitPartial(TranscriptCue(lastPositionMs, lastPositionMs + 1500L, text))
    }

    override fun feedAudio(frame: PcmFrame) {
        if (frame.samples.isEmpty()) return
        lastPositionMs = frame.playbackPositionMs
        audioChannel.trySend(frame)
    }

    override fun start(scope: CoroutineScope) {
        if (job != null) return
        newRecognizer()
        job = scope.launch(Dispatchers.Default, block = recognitionLoop())
    }

    /** Word times count from the recognizer's creation, so a seek starts a new one. */
    override fun flush(playerPositionMs: Long) {
        while (audioChannel.tryReceive().isSuccess) Unit
        newRecognizer()
        offsetMs = -1L
        lastPositionMs = playerPositionMs
    }

    override fun stop() {
        job?.cancel()
        job = null
        synchronized(recognizerLock) {
            recognizer?.close()
            recognizer = null
        }
    }

    override fun close() {
        stop()
        model.close()
    }

    private fun newRecognizer() {
        synchronized(recognizerLock) {
            recognizer?.close()
            recognizer = try {
                Recognizer(model, 16_000f).apply { setWords(true) }
            } catch (e: Exception) {
                Timber.e(e, "[AISub Vosk] recognizer init failed")
                null
            }
        }
    }
}
