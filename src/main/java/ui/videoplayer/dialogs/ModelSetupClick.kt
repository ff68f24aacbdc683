package ui.videoplayer.dialogs

import android.content.Context
import androidx.compose.runtime.MutableState
import app.asr.SpeechBackend
import app.speech.model.ListEntry
import app.speech.model.VoskModel
import app.speech.model.WhisperModel
import download.ModelCatalogue
import kotlin.jvm.internal.Lambda
import home.navigation.HomeNavGraphLambda

class ModelSetupClick(
    private val isLocal: Boolean,
    private val isDownloading: Boolean,
    private val onResult: HomeNavGraphLambda,
    private val modelItem: ListEntry,
    private val context: Context,
    private val selectedModel: MutableState<ListEntry?>,
    private val backendType: MutableState<SpeechBackend>,
    private val voskModel: MutableState<VoskModel?>,
    private val whisperModel: MutableState<WhisperModel>,
    private val language: MutableState<String>,
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        // isLocal is tested first, so it wins when both flags are set.
        if (isLocal) {
            selectedModel.value = null
            ModelCatalogue.stop()
        } else if (isDownloading) {
            val backend = backendType.value
            // Branches follow SpeechBackend declaration order; reordering its entries changes
            // which branch runs.
            val re: Any = when (backend.ordinal) {
                0 -> {
                    // Non-multilingual Whisper models always get "en", whatever language is
                    // chosen.
                    val lang = if (whisperModel.value.isMultilingual) language.value else "en"
                    ErrorIconKt(whisperModel.value, lang)
                }
                // voskModel may be null here and is passed on unchanged.
                1 -> SubtitleUiState(voskModel.value)
                else -> throw NoWhenBranchMatchedException()
            }
            onResult.invoke(re)
        } else {
            selectedModel.value = modelItem
            ModelCatalogue.start(context, modelItem)
        }
        return Unit
    }
}
