/*
 * Holds the exit dialog's confirm label as a RowScope composable, whose text comes from the
 * exit_dialog_confirm string resource at composition.
 */
package dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.welrevex.torrvilla.R

/** Label of the exit dialog's confirm button. */
object ExitDialogLambdas {
    val exitDialogButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.exit_dialog_confirm)) }
}
