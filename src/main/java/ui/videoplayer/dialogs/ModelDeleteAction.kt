/*
 * Packs a model deletion into a no-argument callable for a click handler. The second constructor
 * takes a view model, a model, the shared selection, the observable models state and a kind, and
 * the kind picks the branch in invoke. After the delete, if the removed model was the selected
 * one, the selection moves to another installed model of the same type. The first constructor
 * fixes kind 2 and stores its scope, action and content in the same untyped fields.
 */
package ui.videoplayer.dialogs

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.speech.model.VoskModel
import app.speech.model.WhisperModel
import app.ui.more.AiModelsState
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope

/**
 * The fields are untyped because their meaning depends on kind: for kinds 0 and 1, target is the
 * view model and state is a State holding AiModelsState.
 */
class ModelDeleteAction private constructor(
    private val kind: Int,
    private val target: Any?,
    private val selection: MutableState<Any?>,
    private val state: Any?,
    private val model: Any?,
) : Lambda<Any?>(0), () -> Any? {

    constructor(
        scope: CoroutineScope,
        selection: MutableState<Any?>,
        content: Function3<Any?, Any?, Any?, Any?>,
        action: () -> Any?,
    ) : this(2, scope, selection, action, content)

    constructor(
        viewModel: AiSubtitleModelsViewModel,
        model: Any?,
        selection: MutableState<Any?>,
        state: State<*>,
        kind: Int,
    ) : this(kind, viewModel, selection, state, model)

    override fun invoke(): Any? {
        // kind 0 deletes a Vosk model, kind 1 a Whisper model
        when (kind) {
            0 -> {
                val viewModel = target as AiSubtitleModelsViewModel
                val v = model as VoskModel
                viewModel.deleteVosk(v)
                // The selection changes only when it equals the deleted model, so deleting an
                // unselected model leaves it as it is.
                if (selection.value == v) {
                    val stateValue = (state as State<*>).value as AiModelsState
                    // A candidate must differ from the deleted model and have its id in the
                    // installed set read from the current state value.
                    val remaining = stateValue.voskModels.filter { m ->
                        m != v && m.id in (state.value as AiModelsState).installedVoskIds
                    }
                    // If no other Vosk model is installed, this falls back to the first listed
                    // Vosk model even if it is not installed; first() throws on an empty list.
                    selection.value = remaining.firstOrNull()
                        ?: (state.value as AiModelsState).voskModels.first()
                }
                return Unit
            }
            1 -> {
                val viewModel = target as AiSubtitleModelsViewModel
                val w = model as WhisperModel
                viewModel.deleteWhisper(w)
                if (selection.value == w) {
                    val stateValue = (state as State<*>).value as AiModelsState
                    val remaining = stateValue.whisperModels.filter { m ->
                        m != w && m.id in (state.value as AiModelsState).installedWhisperIds
                    }
                    // Whisper, unlike Vosk, falls back to the deleted model itself when no other
                    // installed model remains.
                    selection.value = remaining.firstOrNull() ?: w
                }
                return Unit
            }
            else -> return if (selection.value as Boolean) Unit else throw NullPointerException()
        }
    }
}
