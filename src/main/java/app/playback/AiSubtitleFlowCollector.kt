package app.playback

import app.asr.AiSubtitleEngine
import app.asr.AiSubtitleSource
import app.srt.AiSubtitleSrtWriter as AiSubtitleOptions
import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the engine's cues with a [CueCollector] bound to this scope.
 */
private suspend fun CoroutineScope.collectAiSubtitleFlow(
    engine: AiSubtitleEngine,
    epoch: Int,
    model: AiSubtitleSessionViewModel,
    options: AiSubtitleOptions,
) {
    (engine as AiSubtitleSource).cues.collect(
        CueCollector(epoch, this, model, options),
    )
}
