/*
 * Renders a lazy-list item that states how many streams the current state holds, such as "3
 * streams found".
 */
package velvidex

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrevex.torrvilla.model.VelviDexState
import theme.ColorPalette
import theme.ThemeColors

internal class StreamCountLabel(
    private val streamsState: State<VelviDexState>
) {
    /**
     * streamsState.value is read inside the composable, so the label recomposes when the stream
     * list in the state changes. An empty list shows "0 streams found".
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "${streamsState.value.streams.size} streams found",
            style = MaterialTheme.typography.bodyMedium,
            color = ThemeColors.shade(ColorPalette.onSurface, 400),
            modifier = Modifier.padding(bottom = 8.dp)
        )
    }
}
