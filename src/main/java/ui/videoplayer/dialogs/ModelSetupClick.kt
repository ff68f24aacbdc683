/*
 * Handles a click on a speech-model entry, with three outcomes chosen by two flags fixed at
 * construction. It can cancel the running catalogue download and clear the selection. It can send
 * a ModelChoice, built from the current backend, model and language states, to onResult. Otherwise
 * it marks the entry selected and starts its download.
 */
package ui.videoplayer.dialogs

import android.content.Context
import androidx.compose.runtime.MutableState
import app.asr.SpeechBackend
import app.speech.model.ListEntry
import app.speech.model.VoskModel
import app.speech.model.WhisperModel
import download.ModelCatalogue
import kotlin.jvm.internal.Lambda
import ui.videoplayer.dialogs.ModelChoice.Vosk
import ui.videoplayer.dialogs.ModelChoice.Whisper

class ModelSetupClick(
    private val isDownloading: Boolean,
    private val hasModels: Boolean,
    private val onResult: (ModelChoice) -> Unit,
    private val modelItem: ListEntry,
    private val context: Context,
    private val selectedModel: MutableState<ListEntry?>,
    private val backendType: MutableState<SpeechBackend>,
    private val voskModel: MutableState<VoskModel?>,
    private val whisperModel: MutableState<WhisperModel>,
    private val language: MutableState<String>,
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        // isDownloading is tested first, so it wins when both flags are set.
        if (isDownloading) {
            selectedModel.value = null
            ModelCatalogue.cancelDownload()
        } else if (hasModels) {
            val backend = backendType.value
            // Ordinal 0 builds a Whisper choice and ordinal 1 a Vosk choice.
            val re: ModelChoice = when (backend.ordinal) {
                0 -> {
                    // A model that is not multilingual always gets "en", so language "de" with
                    // such a model gives Whisper(model, "en").
                    val lang = if (whisperModel.value.isMultilingual) language.value else "en"
                    Whisper(whisperModel.value, lang)
                }
                // Reached only with an installed model, so voskModel is set.
                1 -> Vosk(voskModel.value!!)
                else -> throw NoWhenBranchMatchedException()
            }
            onResult.invoke(re)
        } else {
            // The entry is recorded before its download starts, and the cancel branch clears it
            // again.
            selectedModel.value = modelItem
            ModelCatalogue.startDownload(context, modelItem)
        }
        return Unit
    }
}
