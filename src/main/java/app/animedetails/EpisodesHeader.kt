/*
 * Draws the heading above the episode list, giving the episode count in the small headline style
 * with a neutral tint and 16 dp of space below.
 */
package app.animedetails

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.shade
import theme.ColorPalette

internal class EpisodesHeader(
    private val episodes: List<*>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            text = "Episodes (${episodes.size})",
            style = MaterialTheme.typography.headlineSmall,
            color = ColorPalette.neutral.shade(50),
            modifier = Modifier.padding(bottom = 16.dp),
        )
    }
}
