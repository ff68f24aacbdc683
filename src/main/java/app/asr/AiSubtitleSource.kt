/*
 * Gives the engines shared outputs: final cues and partial recognitions go into two hot shared
 * flows, which collectors read as cues and transcripts.
 */
package app.asr

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

fun interface CueListener {
    fun onCue(cue: TranscriptCue)
}

fun interface PartialListener {
    fun onPartial(text: String)
}

/** Base of the engines: publishes what they recognise as [cues] and [transcripts]. */
abstract class AiSubtitleSource : AiSubtitleEngine {
    /**
     * There is no replay, so cues emitted while nothing collects are dropped; tryEmit fails once
     * 64 wait for a slow collector.
     */
    private val cueFlow = MutableSharedFlow<TranscriptCue>(extraBufferCapacity = 64)
    private val partialFlow = MutableSharedFlow<TranscriptCue>(extraBufferCapacity = 64)

    override val cues: SharedFlow<TranscriptCue> = cueFlow
    override val transcripts: SharedFlow<TranscriptCue> = partialFlow

    /**
     * Engines hand this listener to their recognition code; each cue goes to the cue flow.
     */
    internal val cueListener = CueListener { cueFlow.tryEmit(it) }

    internal fun emitPartial(cue: TranscriptCue) {
        partialFlow.tryEmit(cue)
    }
}
