/*
 * Removes one Vosk model from disk (its unpacked directory, its archive and any partial .part
 * archive), then asks the view model to rescan the installed models so the list stops showing it.
 */
package app.ui.more

import app.speech.model.VoskModel
import storage.AppDirs
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import java.io.File

internal class DeleteModelFilesCoroutine(val viewModel: AiSubtitleModelsViewModel, val model: VoskModel) {

    suspend operator fun invoke() {
        val context = viewModel.voskDownloader.context
        model.getModelDir(context).deleteRecursively()
        // File.delete returns false instead of throwing when a file is absent, so each removal is
        // harmless if that file was never created.
        File(AppDirs.modelsDir(context), this.model.zipName).delete()
        File(AppDirs.modelsDir(context), this.model.zipName + ".part").delete()

        viewModel.refreshInstalled()
    }
}
