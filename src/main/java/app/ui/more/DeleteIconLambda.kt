/*
 * Draws a small, dimmed trash icon for delete actions, tinted the same way as the placeholder
 * text.
 */
package app.ui.more

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object DeleteIconLambda {
    @Composable
    operator fun invoke() {
        // At 18dp with half-alpha onBackground, the icon reads as secondary, and its
        // contentDescription lets screen readers announce it.
        Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "Delete",
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
        )
    }
}
