/*
 * Draws a back arrow that mirrors in right-to-left layouts, labelled "Back" for accessibility and
 * tinted with a shade of the palette's icon colour.
 */
package app.anime.viewall

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import theme.ColorPalette
import theme.ThemeColors

internal object BackIconComposable {
  @Composable
  operator fun invoke() {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = "Back",
      tint = ThemeColors.shade(ColorPalette.iconColor, 50),
    )
  }
}
