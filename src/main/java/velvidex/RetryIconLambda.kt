/*
 * Holds one composable that draws a refresh icon for a retry control, tinted with the 400 shade of
 * the on-surface color. INSTANCE lets callers share that single object.
 */
package velvidex

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import theme.ColorPalette
import theme.ThemeColors

internal class RetryIconLambda {
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Retry",
            tint = ThemeColors.shade(ColorPalette.onSurface, 400)
        )
    }

    companion object {
        val INSTANCE = RetryIconLambda()
    }
}
