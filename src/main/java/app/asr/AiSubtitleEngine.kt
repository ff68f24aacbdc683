package app.asr

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** A live speech-to-subtitle engine fed with the player's audio. */
interface AiSubtitleEngine {
    /** Final cues, timed on the player timeline. */
    val cues: Flow<TranscriptCue>

    /** Partial (still changing) recognitions. */
    val transcripts: Flow<TranscriptCue>

    fun feedAudio(frame: PcmFrame)

    fun start(scope: CoroutineScope)

    /** Drops buffered audio after a seek to [playerPositionMs]. */
    fun flush(playerPositionMs: Long)

    fun stop()
}
