/*
 * Renders one video stream as a full-width clickable card whose body comes from StreamItemContent.
 * Only the stream's URL, not the stream itself, goes out through the callback.
 */
package velvidex

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrevex.core.data.model.anime.VideoStream
import theme.ColorPalette
import theme.ThemeColors

/** One stream of the episode streams sheet as a card; a tap passes the stream's URL to [onClickAction]. */
@Composable
fun StreamItem(stream: VideoStream, onClickAction: (String) -> Unit) {
    // A dark neutral shade, padded 16dp at the sides and 4dp above and below, so stacked cards
    // keep small gaps.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clickable { onClickAction(stream.url) },
        colors = CardDefaults.cardColors(containerColor = ThemeColors.shade(ColorPalette.neutral, 800)),
        content = StreamItemContent(stream).content,
    )
}
