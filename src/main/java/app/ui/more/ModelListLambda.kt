/*
 * Lays out the scrollable body of the models screen. It shows a description item first, then an
 * error row with a retry action when the state holds a message, then one ModelItemLambda row per
 * entry. Every row shares the same state, view model and active download.
 */
package app.ui.more

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import app.speech.model.ListEntry
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import download.ActiveDownloadState as ModelDownload
import kotlin.jvm.internal.Lambda

internal class ModelListLambda(
    val context: Context,
    val modelsState: State<AiModelsState>,
    val viewModel: AiSubtitleModelsViewModel,
    val models: List<ListEntry>,
    val download: ModelDownload?,
) : Lambda<Unit>(3) {

    /**
     * Top padding adds the scaffold inset to 8dp, so a 64dp top bar gives 72dp. The sides and
     * bottom are fixed.
     */
    @Composable
    operator fun invoke(values: PaddingValues) {
        (LazyColumn(
            contentPadding = PaddingValues(
                top = 8.dp + values.calculateTopPadding(),
                start = 16.dp,
                end = 16.dp,
                bottom = 24.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { AiSubtitleDescriptionLambda() }
            // A null errorMessage adds no item, and the model rows follow the description
            // directly.
            modelsState.value.errorMessage?.let { message ->
                item { DropdownMenuLambda(0, message, viewModel)(this) }
            }
            items(models.size) { index ->
                ModelItemLambda(context, modelsState, viewModel, models, download)(this, index)
            }
        })
    }
}
