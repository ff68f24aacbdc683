/*
 * Holds the arguments of one model row and draws it later by passing them unchanged to ModelRow,
 * so the row can be supplied as a deferred composable.
 */
package app.ui.more

import androidx.compose.runtime.Composable
import navigation.MainStateLambda
import app.speech.model.ListEntry
import download.ActiveDownloadState as ModelDownload
import kotlin.jvm.internal.Lambda

/**
 * Every value is fixed at construction, so a change in the row's state needs a new instance.
 */
internal class ModelRowLambda(
    val model: ListEntry,
    val installed: Boolean,
    val selected: Boolean,
    val downloading: Boolean,
    val progress: ModelDownload?,
    val onPrimaryAction: MainStateLambda,
    val onSecondaryAction: MainStateLambda,
    val changed: Int,
) : Lambda<Unit>(2) {

    @Composable
    operator fun invoke() {
        ModelRow(
            model = model,
            installed = installed,
            selected = selected,
            downloading = downloading,
            progress = progress,
            onPrimaryAction = onPrimaryAction,
            onSecondaryAction = onSecondaryAction,
        )
    }
}
