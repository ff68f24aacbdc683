/*
 * Holds one shared composable that draws the auto-mirrored back arrow, labeled "Back" for
 * accessibility and tinted from the onSurface palette color through ThemeColors.withAlpha.
 */
package tvviewall

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import theme.ThemeColors
import theme.ColorPalette

internal object BackIconLambda {
    val instance: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = ThemeColors.withAlpha(
            ColorPalette.onSurface, 50))
    }
}
