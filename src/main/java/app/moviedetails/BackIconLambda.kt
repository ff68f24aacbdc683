/*
 * Draws the back arrow, auto-mirrored for right-to-left layouts, tinted through ThemeColors.shade
 * on the base palette color.
 */
package app.moviedetails

import theme.ColorPalette
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import theme.ThemeColors

@Composable
internal fun BackIconLambda() {
    // A null description marks the icon as decorative.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = ThemeColors.shade(ColorPalette.base, 50)
    )
}
