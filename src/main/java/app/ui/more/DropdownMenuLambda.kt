/*
 * Draws list content for three cases chosen by variant: an error card with a retry action, menu
 * items for feature request types, or menu items for subtitle languages. The two untyped fields
 * hold that variant's arguments and are cast only when the content is drawn.
 */
package app.ui.more

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.anime.AnimeClickAction
import ui.videoplayer.dialogs.languages
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import kotlin.jvm.internal.Lambda

internal class DropdownMenuLambda(
    val variant: Int,
    val first: Any?,
    val second: Any?,
) : Lambda<Unit>(3) {

    /**
     * Builds the language picker variant, with onLangPick stored in first and the expanded state
     * in second.
     */
    constructor(onLangPick: (String) -> Unit, expanded: MutableState<*>, flags: Int) :
        this(2, onLangPick, expanded)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any) {
        // first and second must hold the types that the chosen branch casts to, or composition
        // fails with a ClassCastException.
        when (variant) {
            // Error row of the model list with a retry action
            0 -> ErrorCard(first as String, RetryLambda(second as AiSubtitleModelsViewModel, 0))
            // Feature request type picker
            1 -> {
                val selected = first as MutableState<*>
                val expanded = second as MutableState<*>
                for (type in featureRequestTypes) {
                    DropdownMenuItem(
                        text = { Text(text = type) },
                        onClick = remember(selected, type, expanded) {
                            // remember caches one click action per item, so recomposition reuses
                            // it until selected, type or expanded changes.
                            AnimeClickAction(type, selected, expanded, 3)
                        },
                    )
                }
            }
            // Subtitle language picker
            else -> {
                val onLangPick = first as (String) -> Unit
                val expanded = second as MutableState<*>
                for ((code, label) in languages) {
                    DropdownMenuItem(
                        text = { Text(text = label) },
                        onClick = remember(onLangPick, code, expanded) {
                            // Keyed on the callback, the language code and the expanded state, so
                            // each language item keeps its own cached action.
                            AnimeClickAction(onLangPick, code, expanded, 6)
                        },
                    )
                }
            }
        }
    }
}
