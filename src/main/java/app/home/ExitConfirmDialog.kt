/*
 * Asks the user to confirm leaving the app. Back, tapping outside and Cancel all run onDismiss.
 */
package app.home

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.player.compose.ComposeLambda2
import com.welrevex.torrvilla.R
import navigation.ActivityAction

/** Asks whether to leave the app; [onExit] finishes the activity. */
@Composable
fun ExitConfirmDialog(onDismiss: () -> Unit, onExit: ActivityAction) {
    // The confirm button is drawn by ComposeLambda2 built around onExit, while Cancel is a plain
    // text button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.exit_dialog_title)) },
        text = { Text(stringResource(R.string.exit_dialog_message)) },
        confirmButton = { ComposeLambda2(onExit, 0, 5)() },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.exit_dialog_cancel)) } },
    )
}
