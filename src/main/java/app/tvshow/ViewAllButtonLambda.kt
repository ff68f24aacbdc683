/*
 * Supplies a shared composable label for a "View All" button row. It shows padded body-medium text
 * in the theme's text color, shade 500.
 */
package app.tvshow

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ColorPalette
import theme.ThemeColors

internal fun interface ViewAllButtonLambda {
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.layout.RowScope)

    companion object {
        // The RowScope receiver is ignored, so the label does not depend on its row's layout.
        val instance = ViewAllButtonLambda { _ ->
            Text(
                text = "View All",
                modifier = Modifier.padding(10.dp),
                color = ThemeColors.colorOf(ColorPalette.text, 500),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
