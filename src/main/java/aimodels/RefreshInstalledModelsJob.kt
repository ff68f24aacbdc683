package aimodels

import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Re-reads which of the listed models are on disk and stores their ids in the state. */
class RefreshInstalledModelsJob(private val host: AiSubtitleModelsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host._state.update {
            it.copy(
                installedWhisperIds = host.computeInstalledWhisperIds(it.whisperModels),
                installedVoskIds = host.computeInstalledVoskIds(it.voskModels),
            )
        }
    }
}
