package app.srt

import app.asr.TranscriptCue
import java.io.File

/** Writes the cues of one session to [file] as SRT, replacing an earlier file. */
class AiSubtitleSrtWriter(private val file: File) {
    private var index = 0

    init {
        file.parentFile?.mkdirs()
        file.writeText("")
    }

    @Synchronized
    fun append(cue: TranscriptCue) {
        index++
        file.appendText("$index\n${time(cue.startMs)} --> ${time(cue.endMs)}\n${cue.text}\n\n")
    }

    /** 3_723_456 ms is "01:02:03,456". */
    private fun time(ms: Long): String {
        val t = ms.coerceAtLeast(0)
        return "%02d:%02d:%02d,%03d".format(t / 3_600_000, t / 60_000 % 60, t / 1000 % 60, t % 1000)
    }
}
