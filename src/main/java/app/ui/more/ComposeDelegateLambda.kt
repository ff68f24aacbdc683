/*
 * Draws progress for one model download: variant 0 shows the inline DownloadProgressBar, and any
 * other variant shows SetupDownloadProgress.
 */
package app.ui.more

import androidx.compose.runtime.Composable
import download.ActiveDownloadState as ModelDownload
import ui.videoplayer.dialogs.SetupDownloadProgress
import kotlin.jvm.internal.Lambda

internal class ComposeDelegateLambda(val download: ModelDownload, val changed: Int, val variant: Int) :
    Lambda<Unit>(2) {

    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> DownloadProgressBar(download)
            else -> SetupDownloadProgress(download)
        }
    }
}
