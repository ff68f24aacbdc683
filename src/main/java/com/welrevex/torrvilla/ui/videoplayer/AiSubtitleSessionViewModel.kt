package com.welrevex.torrvilla.ui.videoplayer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.asr.AiSubtitleEngine
import app.asr.PcmFrame
import app.asr.TranscriptCue
import app.asr.VoskTranscriber as VoskEngine
import app.asr.WhisperTranscriber
import ui.videoplayer.dialogs.ModelChoice
import ui.videoplayer.dialogs.ModelChoice.Vosk as VoskSource
import ui.videoplayer.dialogs.ModelChoice.Whisper as WhisperSource
import app.playback.AiSubtitleSessionState
import app.srt.AiSubtitleSrtWriter
import com.welrevex.asr.engine.WhisperContext
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.vosk.Model
import timber.log.Timber

/**
 * AI-subtitle session owner. Loads a Whisper or Vosk model, feeds it the
 * decoded audio frames and publishes the active cue through [state].
 */
class AiSubtitleSessionViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField internal val _state = MutableStateFlow(AiSubtitleSessionState())
    val state: StateFlow<AiSubtitleSessionState> = _state.asStateFlow()

    /**
     * The active transcriber. Null when no session is active.
     */
    @Volatile private var transcriber: AiSubtitleEngine? = null

    /**
     * Cues received in the current session.
     */
    @JvmField internal var cueQueue: List<TranscriptCue> = emptyList()

    /**
     * Latest playback position reported through [onPositionChanged].
     */
    @Volatile @JvmField internal var currentPositionMs: Long = 0L

    /**
     * Resolves and loads the requested model. Returns the engine together
     * with a release function, or null when the model is missing or fails
     * to load.
     */
    suspend fun loadTranscriber(choice: ModelChoice): Pair<AiSubtitleEngine, () -> Unit>? {
        val app = getApplication<Application>()
        return when (choice) {
            is WhisperSource -> {
                val file = choice.model.getModelFile(app)
                if (!file.exists()) {
                    Timber.w("[AISub] whisper model file missing: ${file.absolutePath}")
                    null
                } else {
                    Timber.i(
                        "[AISub] loading whisper ${choice.model.displayName} " +
                            "(${file.length() / (1024L * 1024L)} MB)"
                    )
                    var loaded: WhisperContext? = null
                    val ctx = try {
                        withContext(Dispatchers.IO) { WhisperContext.fromFile(file.absolutePath).also { loaded = it } }
                    } catch (e: OutOfMemoryError) {
                        Timber.e(e, "[AISub] OOM loading whisper")
                        return null
                    } catch (e: CancellationException) {
                        loaded?.release()
                        throw e
                    } catch (e: Exception) {
                        Timber.e(e, "[AISub] failed to load whisper")
                        return null
                    }
                    Timber.i("[AISub] whisper loaded, language=${choice.language ?: "auto"}")
                    Pair<AiSubtitleEngine, () -> Unit>(
                        WhisperTranscriber(ctx, choice.language),
                        { ctx.release() },
                    )
                }
            }
            is VoskSource -> {
                val dir = choice.model.getModelDir(app)
                if (!choice.model.isDownloaded(app)) {
                    Timber.w("[AISub] vosk model dir missing: ${dir.absolutePath}")
                    null
                } else {
                    Timber.i("[AISub] loading vosk ${choice.model.displayName}")
                    val voskEngine = try {
                        VoskEngine(Model(dir.absolutePath))
                    } catch (e: Exception) {
                        Timber.e(e, "[AISub] failed to load vosk model")
                        return null
                    }
                    Timber.i("[AISub] vosk model loaded")
                    Pair<AiSubtitleEngine, () -> Unit>(
                        voskEngine,
                        { voskEngine.close() },
                    )
                }
            }
        }
    }

    /**
     * Opens the SRT writer, loads the model, starts the engine and runs the
     * cue collectors until the cue collector finishes. User-visible state is
     * only touched while [epoch] is still the current session epoch.
     */
    suspend fun runSession(
        epoch: Int,
        choice: ModelChoice,
        contentId: String,
        onSetAudioDelayMs: (Int) -> Unit,
    ) {
        // A writer failure is not fatal; cues are still shown live, just not saved.
        val writer: AiSubtitleSrtWriter? = try {
            AiSubtitleSrtWriter(
                File(getApplication<Application>().cacheDir, "ai-subs/" + sanitizeForFilename(contentId) + ".srt")
            )
        } catch (e: Exception) {
            Timber.w(e, "[AISub] epoch=$epoch failed to open SRT writer; live cues only")
            null
        }

        var loadResult: Pair<AiSubtitleEngine, () -> Unit>? = null
        loadResult = loadTranscriber(choice)

        if (loadResult == null) {
            // A stale session's error must not clobber state the current session owns.
            if (sessionEpoch.get() == epoch) {
                _state.update {
                    it.copy(
                        isEnabled = false,
                        isLoading = false,
                        choice = null,
                        isSessionActive = false,
                        errorMessage = "Couldn't start AI subtitles — check device RAM and try again.",
                    )
                }
            }
            return
        }

        val (engine, releaseEngine) = loadResult
        // AV-shift delay configured on the chosen model.
        val leadPhaseMs: Int = when (choice) {
            is WhisperSource -> choice.model.liveDelayMs
            is VoskSource    -> choice.model.liveDelayMs
        }

        var leadJob: Job? = null
        var cueJob:  Job? = null
        var flowJob: Job? = null

        try {
            // Loading can take long, so the epoch is checked again here. Returning inside the try
            // still runs the finally block, so the loaded engine is stopped and released.
            if (sessionEpoch.get() != epoch) {
                Timber.d("[AISub] epoch=$epoch superseded before publish; bailing")
                return
            }

            transcriber = engine

            Timber.i("[AISub] epoch=$epoch setting AV-shift delay ${leadPhaseMs}ms")
            // The AV-shift is applied before the engine starts producing cues.
            onSetAudioDelayMs(leadPhaseMs)

            engine.start(viewModelScope)

            if (sessionEpoch.get() == epoch) {
                _state.update { it.copy(isLoading = false) }
            }

            leadJob = viewModelScope.launch(Dispatchers.Default) {
                kotlinx.coroutines.delay(leadPhaseMs.toLong())
                if (sessionEpoch.get() != epoch) return@launch
                // Drops cues that end at or before a fixed offset of leadPhaseMs plus 4s, not
                // relative to playback. For example, with leadPhaseMs = 2000, every cue ending at
                // or before 6000 ms is discarded.
                synchronized(this@AiSubtitleSessionViewModel) { cueQueue = cueQueue.filter { it.endMs > leadPhaseMs.toLong() + 4000L } }
                Timber.i("[AISub] epoch=$epoch ${leadPhaseMs}ms lead-phase end; recomputing active cue")
                recomputeActiveCue(currentPositionMs)
            }

            cueJob = viewModelScope.launch(Dispatchers.Default) {
                engine.cues.collect { cue ->
                    if (sessionEpoch.get() != epoch) {
                        Timber.d("[AISub] epoch=$epoch stale cue dropped")
                        return@collect
                    }
                    synchronized(this@AiSubtitleSessionViewModel) { cueQueue = cueQueue + cue }
                    Timber.i("[AISub] epoch=$epoch cue received: text=\"${cue.text}\" start=${cue.startMs}ms end=${cue.endMs}ms")
                    writer?.append(cue)
                    recomputeActiveCue(currentPositionMs)
                }
            }

            flowJob = viewModelScope.launch(Dispatchers.Default) {
                engine.transcripts.collect { partial ->
                    if (sessionEpoch.get() != epoch) return@collect
                    synchronized(this@AiSubtitleSessionViewModel) { cueQueue = cueQueue + partial }
                    _state.update { it.copy(partialText = partial.text) }
                    recomputeActiveCue(currentPositionMs)
                }
            }

            // The session lasts as long as the cue collector; the finally
            // block below then runs the epoch-guarded teardown.
            cueJob.join()
        } finally {
            // These collectors would otherwise keep running after the engine is stopped.
            leadJob?.cancel()
            cueJob?.cancel()
            flowJob?.cancel()

            teardown(engine, releaseEngine, epoch, onSetAudioDelayMs)
        }
    }

    /**
     * Stops and releases the engine. Each step is isolated so a failure
     * doesn't skip the rest; session state is reset only when [epoch] is
     * still current.
     */
    private suspend fun teardown(
        engine: AiSubtitleEngine,
        releaseEngine: () -> Unit,
        epoch: Int,
        onSetAudioDelayMs: (Int) -> Unit,
    ) {
        // Clears the field only if it still holds this engine, so a newer session's engine is
        // never dropped by an old teardown.
        if (transcriber === engine) transcriber = null
        // Throwable is caught so a failing stop() never skips the release below.
        try { engine.stop() }
            catch (t: Throwable) { Timber.w(t, "[AISub] epoch=$epoch transcriber.stop() threw") }
        try { releaseEngine.invoke() }
            catch (t: Throwable) { Timber.w(t, "[AISub] epoch=$epoch engine release threw") }

        if (sessionEpoch.get() == epoch) {
            synchronized(this@AiSubtitleSessionViewModel) { cueQueue = emptyList() }
            // Resets the shift to zero so audio doesn't stay delayed against video after the
            // session ends.
            try { onSetAudioDelayMs(0) }
                catch (t: Throwable) { Timber.w(t, "[AISub] epoch=$epoch AV-shift reset threw") }
            latestDelayHook = null
            _state.update {
                it.copy(
                    isEnabled = false,
                    isLoading = false,
                    choice = null,
                    activeCue = null,
                    partialText = "",
                    isSessionActive = false,
                )
            }
            Timber.i("[AISub] epoch=$epoch session ended")
        } else {
            Timber.d("[AISub] epoch=$epoch teardown for superseded session; state untouched")
        }
    }

    private fun sanitizeForFilename(s: String): String {
        val re = Pattern.compile("[^A-Za-z0-9._-]")
        // Every character outside letters, digits, '.', '_' and '-' becomes '_', and the result is
        // capped at 180 chars. For example, "a/b c" becomes "a_b_c".
        return re.matcher(s).replaceAll("_").take(180)
    }

    /**
     * Bumped by enable(), disable() and onCleared(). A session captures its
     * epoch on start and leaves user-visible state alone once it advances.
     */
    @JvmField internal val sessionEpoch = AtomicInteger(0)

    /**
     * In-flight session coroutine.
     */
    private var sessionJob: Job? = null

    /**
     * Currently-installed AV-shift hook, kept so disable() can reset the
     * AV-shift.
     */
    @Volatile private var latestDelayHook: ((Int) -> Unit)? = null

    /**
     * Enable a session with [choice]. [contentId] names the SRT file the
     * session writes cues to.
     */
    fun enable(choice: ModelChoice, contentId: String, onSetAudioDelayMs: (Int) -> Unit) {
        // The old session is cancelled before the epoch advances. Its teardown then sees a stale
        // epoch and leaves the new session's state alone.
        sessionJob?.cancel()
        transcriber = null
        // The session captures this value, and every later state write is compared against it.
        val epoch = sessionEpoch.incrementAndGet()
        latestDelayHook = onSetAudioDelayMs
        Timber.i("[AISub] enable(epoch=$epoch, choice=$choice)")
        _state.value = AiSubtitleSessionState(
            isEnabled = true,
            isLoading = true,
            choice = choice,
            isSessionActive = true,
        )
        synchronized(this) { cueQueue = emptyList() }
        sessionJob = viewModelScope.launch(Dispatchers.IO) {
            runSession(epoch, choice, contentId, onSetAudioDelayMs)
        }
    }

    fun disable() {
        sessionJob?.cancel()
        transcriber = null
        sessionEpoch.incrementAndGet()
        Timber.i("[AISub] disable()")
        // Reset the AV-shift so audio doesn't stay shifted against video.
        try { latestDelayHook?.invoke(0) } catch (t: Throwable) { Timber.w(t, "[AISub] AV-shift reset on disable threw") }
        latestDelayHook = null
        synchronized(this) { cueQueue = emptyList() }
        _state.update {
            it.copy(
                isEnabled = false,
                isLoading = false,
                choice = null,
                activeCue = null,
                partialText = "",
                isSessionActive = false,
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        sessionJob?.cancel()
        // Advancing the epoch makes a session that is still finishing leave state alone.
        sessionEpoch.incrementAndGet()
        transcriber = null
        latestDelayHook = null
    }

    /**
     * Called with the current playback position; recomputes the active cue
     * while the session is enabled.
     */
    fun onPositionChanged(currentPositionMs: Long) {
        this.currentPositionMs = currentPositionMs
        // Positions reported while disabled are stored but trigger no recompute.
        if (_state.value.isEnabled) recomputeActiveCue(currentPositionMs)
    }

    /**
     * Re-evaluate the active cue from the queue. The most recent cue whose
     * [start, end] range contains the playback position wins; otherwise the
     * cue that ended latest within the last 4s. The active cue is cleared
     * only once it lies more than 5s away from the playback position.
     */
    fun recomputeActiveCue(playbackMs: Long) {
        val active = _state.value.activeCue
        // Partials and final cues are appended to the same queue, so among overlapping cues the
        // most recently received one wins.
        val live = cueQueue.lastOrNull { it.startMs <= playbackMs && it.endMs >= playbackMs }
        if (live != null) {
            // The identity check skips the state update when this same cue instance is already
            // shown.
            if (active !== live) _state.update { it.copy(activeCue = live) }
        } else {
            // A cue counts as just ended when it finished no more than 4s ago. For example, at
            // playback 10_000 a cue ending at 7_000 qualifies, but one ending at 5_500 does not.
            val justEnded = cueQueue.filter { it.endMs <= playbackMs && (playbackMs - it.endMs) <= 4_000L }
                .maxByOrNull { it.endMs }
            if (justEnded != null) {
                if (active !== justEnded) _state.update { it.copy(activeCue = justEnded) }
            } else {
                // Keeps the last cue on screen until it is more than 5s away. For example, a cue
                // ending at 4_000 stays visible at playback 8_500 and is cleared at 9_500.
                if (active != null && (active.endMs < playbackMs - 5_000L || active.startMs > playbackMs + 5_000L)) {
                    _state.update { it.copy(activeCue = null) }
                }
            }
        }
    }

    /**
     * Drops the queued cues and the displayed text, then tells the active
     * transcriber about the new position.
     */
    fun onSeek(toMs: Long) {
        // Cues from before the seek would otherwise match the new position wrongly.
        synchronized(this) { cueQueue = emptyList() }
        _state.update { it.copy(activeCue = null, partialText = "") }
        // Captured before launching, so the seek goes to the engine active at call time even if
        // the field changes later.
        val engine = transcriber ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // Seek failures in the engine are swallowed.
            runCatching { engine.flush(toMs) }
        }
    }

    /**
     * Entry point wired into the decoder/audio pipeline; forwards the frame
     * to the active transcriber, if any.
     */
    fun submitFrame(frame: PcmFrame) {
        // The volatile field is read once, so a concurrent teardown can't null it between the
        // check and the call.
        val r = transcriber
        if (r != null) {
            r.feedAudio(frame)
        }
    }
}
