/*
 * Lays out an error card body as a padded column holding a fixed title, the caller's message and a
 * row of two buttons. All text and button content is tinted onErrorContainer so it reads against
 * an error-container background. The retry and dismiss callbacks go straight to the buttons'
 * onClick, so nothing here runs until the user taps one.
 */
package app.player.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Content of the error card: a bold title, the message and two action buttons. */
class ErrorCardContent(
    val errorMessage: String,
    val changedFlags: Int,
    val onRetry: () -> Unit,
    val onDismiss: () -> Unit
) {

    @Composable
    operator fun invoke(col: ColumnScope) {
        // Adds 16dp padding on every side and 12dp between each of the three children: the title,
        // the message and the button row.
        Column(
            Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                "Error",
                color = MaterialTheme.colorScheme.onErrorContainer,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = errorMessage,
                color = MaterialTheme.colorScheme.onErrorContainer,
                style = MaterialTheme.typography.bodyMedium
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The outlined retry button and the plain text dismiss button share one content
                // color. Their labels come from the RetryButtonContent and DismissButtonContent
                // lambdas rather than inline text.
                OutlinedButton(
                    onClick = onRetry,
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = MaterialTheme.colorScheme.onErrorContainer
                    ),
                    content = RetryButtonContent
                )
                TextButton(
                    onClick = onDismiss,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.onErrorContainer
                    ),
                    content = DismissButtonContent
                )
            }
        }
    }
}
