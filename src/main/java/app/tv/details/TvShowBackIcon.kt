/*
 * Draws a back arrow that flips for right-to-left layouts, tinted via ThemeColors.adjustColor on
 * the palette icon color, with no accessibility description.
 */
package app.tv.details

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import theme.ThemeColors
import theme.ColorPalette

@Composable
fun TvShowBackIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = ThemeColors.adjustColor(ColorPalette.iconColor, 50)
    )
}
