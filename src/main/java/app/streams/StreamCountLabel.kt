/*
 * Shows how many streams the current state holds, such as "3 streams found", as a lazy list item
 * in neutral shade 400 with 8 dp of bottom padding.
 */
package app.streams

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrevex.torrvilla.model.StreamsState
import theme.ThemeColors
import theme.ColorPalette

internal class StreamCountLabel(private val streamsState: State<StreamsState>) {
    @Composable
    fun LazyItemScope.Content() {
        // Reading streamsState.value during composition makes the label recompose when the state
        // changes; an empty list reads "0 streams found".
        Text(
            text = "${streamsState.value.streams.size} streams found",
            modifier = Modifier.padding(bottom = 8.dp),
            color = ThemeColors.color(ColorPalette.neutral, 400),
            style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
        )
    }
}
