/*
 * Draws the Material play arrow at 32dp with a streaming description, tinted like the other icons
 * in this package.
 */
package app.moviedetails

import theme.ColorPalette
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ThemeColors

@Composable
internal fun PlayIconLambda() {
    // Icons.Default is the filled set, so this is the same icon as Icons.Filled.PlayArrow.
    Icon(
        imageVector = Icons.Default.PlayArrow,
        contentDescription = "Stream movie",
        modifier = Modifier.size(32.dp),
        tint = ThemeColors.shade(
            ColorPalette.base,
            50
        )
    )
}
