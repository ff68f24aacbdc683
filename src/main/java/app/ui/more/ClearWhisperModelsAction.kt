package app.ui.more

import app.speech.model.WhisperModel
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import java.io.File

// Deletes the downloaded model file and its partial `.part` download, then refreshes the installed state.
internal class ClearWhisperModelsAction(
    private val host: AiSubtitleModelsViewModel,
    private val whisperModel: WhisperModel,
) {
    suspend operator fun invoke() {
        val file = host.whisperDownloader.context
            .let(whisperModel::getModelFile)
        // The delete results are not checked, so a model file or partial download that is already
        // gone is not an error.
        file.delete()
        // The `.part` file sits next to the model file, so both go before the installed ids are
        // recomputed.
        File(
            whisperModel.getModelFile(host.whisperDownloader.context).parentFile,
            whisperModel.fileName + ".part"
        ).delete()
        host.refreshInstalled()
    }
}
