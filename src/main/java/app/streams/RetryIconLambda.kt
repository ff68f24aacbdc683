/*
 * Draws a refresh icon described as "Retry" and tinted neutral shade 400. The constructor is
 * private, so callers use the one shared instance and call it as a composable function.
 */
package app.streams

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import theme.ColorPalette
import theme.ThemeColors

internal class RetryIconLambda private constructor() {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Retry",
            tint = ThemeColors.color(ColorPalette.neutral, 400)
        )
    }

    companion object {
        val instance = RetryIconLambda()
    }
}
