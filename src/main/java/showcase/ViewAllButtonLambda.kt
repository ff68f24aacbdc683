package showcase

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ColorPalette
import theme.ThemeColors

/**
 * Shared row-content lambda for ShowCase "View All" buttons.
 */
internal val ViewAllButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "View All",
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.padding(10.dp),
        color = ThemeColors.shade(ColorPalette.accent, 500),
    )
}
