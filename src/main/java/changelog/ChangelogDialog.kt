/*
 * Shows the changelog versions in an alert dialog titled "What's new"; tapping OK and dismissing
 * the dialog from outside both call the same onDismiss action.
 */
package changelog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.version.ChangelogVersion
import dialog.ChangelogList
import navigation.ViewModelAction

/** The "What's new" dialog shown on a new version's first start. */
object ChangelogDialog {
    @Composable
    fun showChangelog(changelog: List<ChangelogVersion>, onDismiss: ViewModelAction) {
        // ChangelogList(changelog) yields a composable function that is called at once inside the
        // text slot.
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("What's new") },
            text = { ChangelogList(changelog)() },
            confirmButton = { TextButton(onClick = onDismiss) { Text("OK") } },
        )
    }
}
