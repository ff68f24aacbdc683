package dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Button labels of the APK download dialogs: the failed one and the progress one. */
object DownloadDialogLambdas {
    val failedDialogFirstButtonLabel: @Composable RowScope.() -> Unit = { Text("Retry") }
    val failedDialogSecondButtonLabel: @Composable RowScope.() -> Unit = { Text("Close") }
    val progressDialogFirstButtonLabel: @Composable RowScope.() -> Unit = { Text("Background") }
    val progressDialogSecondButtonLabel: @Composable RowScope.() -> Unit = { Text("Cancel") }
}
