package secure

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.welrevex.torrvilla.R
import dialog.DownloadProgressContent
import dialog.UpdateDialogContent
import navigation.ViewModelAction

/**
 * Presents the update, download, error and notification-permission dialogs that
 * MainContentLambda shows; each call draws one AlertDialog from the pieces in the dialog package.
 */
object SecureViewManager {

    /** The dialogs keep no state between compositions, so there is nothing to set up. */
    @Composable
    fun initialize() = Unit

    /** A downloaded update is waiting: install it now or later. */
    @Composable
    fun showCustomLayoutSecureUpdateRequired(onInstall: () -> Unit, onDismiss: ViewModelAction) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("Update ready") },
            text = { Text("The update has been downloaded. Install it now?") },
            confirmButton = { TextButton(onClick = onInstall) { Text(stringResource(R.string.install)) } },
            dismissButton = { UpdateDialogContent(onDismiss, false)() },
        )
    }

    /**
     * A newer version is out. Without [dismissAble] the update is forced: no dismiss button, and
     * back or a tap outside does nothing. [directDownload] installs in the app, else the link opens.
     */
    @Composable
    fun showCustomLayoutUpdateAvailable(
        releaseNotes: String,
        dismissAble: Boolean,
        directDownload: Boolean,
        onUpdate: ViewModelAction,
        onDismiss: ViewModelAction,
    ) {
        AlertDialog(
            onDismissRequest = { if (dismissAble) onDismiss() },
            title = { Text("Update available") },
            text = { Text(releaseNotes, Modifier.verticalScroll(rememberScrollState())) },
            confirmButton = {
                if (directDownload) UpdateDialogContent(onUpdate, true)()
                else TextButton(onClick = onUpdate) { Text("Download") }
            },
            dismissButton = { UpdateDialogContent(dismissAble, 1, onDismiss)() },
        )
    }

    @Composable
    fun showCustomLayoutSecureUpdateProgress(progress: Int, onBackground: ViewModelAction, onCancel: ViewModelAction) =
        TwoButtonDialog("Downloading update", { DownloadProgressContent(progress)() }, "Background", onBackground, "Cancel", onCancel, {})

    @Composable
    fun showCustomLayoutSecureError(message: String, onRetry: ViewModelAction, onDismiss: ViewModelAction) =
        TwoButtonDialog("Download failed", { Text(message) }, "Retry", onRetry, "Close", onDismiss)

    @Composable
    fun showCustomLayoutPermissionRationale(onAllow: () -> Unit, onDeny: () -> Unit) = TwoButtonDialog(
        "Allow notifications",
        { Text("Notifications tell you about new releases and app updates.") },
        "Allow", onAllow, "Not now", onDeny,
    )

    @Composable
    fun showCustomLayoutRestartRequired(onOpenSettings: () -> Unit, onDismiss: () -> Unit) = TwoButtonDialog(
        "Restart required",
        { Text("Turn notifications on in the app settings, then restart the app.") },
        "Open settings", onOpenSettings, "Cancel", onDismiss,
    )

    @Composable
    private fun TwoButtonDialog(
        title: String,
        text: @Composable () -> Unit,
        confirm: String,
        onConfirm: () -> Unit,
        dismiss: String,
        onDismiss: () -> Unit,
        onDismissRequest: () -> Unit = onDismiss,
    ) {
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(title) },
            text = text,
            confirmButton = { TextButton(onClick = onConfirm) { Text(confirm) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text(dismiss) } },
        )
    }
}
