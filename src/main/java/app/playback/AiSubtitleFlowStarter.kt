/*
 * Collects the engine's transcript flow into a SubtitleTextCollector tagged with the epoch,
 * suspending until the flow completes.
 */
package app.playback

import app.asr.AiSubtitleEngine
import app.asr.AiSubtitleSource
import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel

private suspend fun startAiSubtitleFlow(
    engine: AiSubtitleEngine,
    model: AiSubtitleSessionViewModel,
    epoch: Int,
) {
    (engine as AiSubtitleSource).transcripts.collect(
        SubtitleTextCollector(model, epoch),
    )
}
