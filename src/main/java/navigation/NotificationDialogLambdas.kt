package navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Button labels of the notification-permission dialogs: the rationale and the denied one. */
object NotificationDialogLambdas {
    val deniedDialogFirstButtonLabel: @Composable RowScope.() -> Unit = { Text("Open settings") }
    val deniedDialogSecondButtonLabel: @Composable RowScope.() -> Unit = { Text("Cancel") }
    val rationaleDialogFirstButtonLabel: @Composable RowScope.() -> Unit = { Text("Allow") }
    val rationaleDialogSecondButtonLabel: @Composable RowScope.() -> Unit = { Text("Not now") }
}
