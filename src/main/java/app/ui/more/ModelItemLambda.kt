/*
 * Draws one row of the model list. It looks up the entry by index, checks the entry against the
 * installed ids for its model family and compares it with the single active download, if any. The
 * matching row receives the download as its progress. Every other row gets downloading = true
 * whenever any download is active.
 */
package app.ui.more

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import navigation.MainStateLambda
import app.speech.model.ListEntry
import app.speech.model.VoskModelItem
import app.speech.model.WhisperModelItem
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import download.ActiveDownloadState as ModelDownload
import kotlin.jvm.internal.Lambda

internal class ModelItemLambda(
    val context: Context,
    val modelsState: State<AiModelsState>,
    val viewModel: AiSubtitleModelsViewModel,
    val models: List<ListEntry>,
    val download: ModelDownload?,
) : Lambda<Unit>(4) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index comes from an items block sized to models.size, so it stays within the list.
        val entry: ListEntry = models[index]
        val installed: Boolean
        // Whisper and Vosk entries are checked against separate id sets, so the same id in both
        // families does not make both rows appear installed.
        when (entry) {
            is WhisperModelItem -> {
                installed = modelsState.value.installedWhisperIds.contains(
                    entry.model.id,
                )
            }
            is VoskModelItem -> {
                installed = modelsState.value.installedVoskIds.contains(
                    entry.model.id,
                )
            }
        }
        // True when the running download belongs to this row
        val downloading = download?.descriptor == entry
        (ModelRow(
            model = entry,
            installed = installed,
            selected = downloading,
            downloading = download != null && !downloading,
            progress = if (downloading) download else null,
            onPrimaryAction = MainStateLambda(9, context, entry),
            onSecondaryAction = MainStateLambda(10, entry, viewModel),
        ))
    }
}
