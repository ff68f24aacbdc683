/*
 * Holds one shared Refresh icon lambda labelled Retry and tinted with an onSurface shade.
 * @JvmField exposes it as a static field, so callers reuse one instance.
 */
package app.episodes.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import theme.ColorPalette
import theme.ThemeColors

internal object RetryIconLambda {
    @JvmField
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Retry",
            tint = ThemeColors.shade(ColorPalette.onSurface, 400),
        )
    }
}
