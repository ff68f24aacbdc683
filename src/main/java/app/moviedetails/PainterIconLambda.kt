/*
 * Draws the tick drawable as a decorative 32dp icon, tinted through the same ThemeColors.shade
 * call as the play and download icons.
 */
package app.moviedetails

import theme.ColorPalette
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.ThemeColors
import com.welrevex.torrvilla.R

@Composable
internal fun PainterIconLambda() {
    // A null description means screen readers skip it.
    Icon(
        painter = painterResource(R.drawable.ic_tick),
        contentDescription = null,
        modifier = Modifier.size(32.dp),
        tint = ThemeColors.shade(
            ColorPalette.base,
            50
        )
    )
}
