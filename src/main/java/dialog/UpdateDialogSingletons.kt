package dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Button labels shared by the dialogs of this package. */
object UpdateDialogSingletons {
    /** Dismisses the update offer; that version is skipped and only a newer one is offered. */
    val dismissLabel: @Composable RowScope.() -> Unit = { Text("Skip") }

    /** Confirms leaving the app. */
    val exitLabel: @Composable RowScope.() -> Unit = { Text("Exit") }
}
