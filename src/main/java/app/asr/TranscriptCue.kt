package app.asr

/** A recognized phrase with start/end offsets in the current player timeline. */
data class TranscriptCue(val startMs: Long, val endMs: Long, val text: String)
