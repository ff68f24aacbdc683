/*
 * Shows download progress as a text line above a full-width bar, where a negative percent stands
 * for progress that is not yet known.
 */
package dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class DownloadProgressContent(val progressPercent: Int) {
    @Composable
    operator fun invoke() {
        Column {
            // Negative values are shown as 0 in the text, so -1 renders as 0 while the bar below
            // stays indeterminate.
            Text(
                text = stringResource(
                    2131886170,
                    if (progressPercent >= 0) progressPercent else 0
                ),
            )
            Spacer(modifier = Modifier.height(16.dp))
            // A determinate bar is drawn only for percent values of 0 or more; a negative value
            // selects the indeterminate bar with no progress argument.
            if (progressPercent >= 0) {
                LinearProgressIndicator(
                    progress = ProgressFraction(progressPercent),
                    modifier = Modifier.fillMaxWidth()
                )
            } else {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
        }
    }
}
