/*
 * Picks its content by kind: 0 gives a TextButton with the shared exit label, and any other value
 * gives FeatureRequestSheet with the same click callback.
 */
package dialog

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.ui.more.FeatureRequestSheet

class ExitConfirmationContent(val flags: Int, val kind: Int, val onClick: () -> Unit) {
    @Composable
    operator fun invoke() = when (kind) {
        0 -> TextButton(onClick = onClick, content = UpdateDialogSingletons.exitLabel)
        else -> FeatureRequestSheet(onClick)
    }
}
