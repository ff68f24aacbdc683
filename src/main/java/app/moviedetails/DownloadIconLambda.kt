/*
 * Draws the download drawable at a fixed 32dp size, tinted through the same ThemeColors.shade call
 * as the other icons in this package.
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
internal fun DownloadIconLambda() {
    // The text description lets screen readers announce the action, unlike the decorative icons.
    Icon(
        painter = painterResource(R.drawable.ic_download),
        contentDescription = "Download",
        modifier = Modifier.size(
            32.dp
        ),
        tint = ThemeColors.shade(
            ColorPalette.base,
            50
        )
    )
}
