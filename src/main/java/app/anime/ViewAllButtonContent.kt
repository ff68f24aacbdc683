/*
 * Draws the fixed View All label inside a row, padded 10 dp on all sides and tinted with the
 * accent palette's 500 shade.
 */
package app.anime

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ColorPalette
import theme.ThemeColors

@Composable
fun RowScope.ViewAllButtonContent() {
    Text(
        text = "View All",
        modifier = Modifier.padding(10.dp),
        color = ThemeColors.shade(ColorPalette.accent, 500),
        style = MaterialTheme.typography.bodyMedium
    )
}
