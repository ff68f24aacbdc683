/*
 * Renders one stream as a full-width card with rounded corners in a dark neutral shade.
 * StreamItemContent draws the card's body.
 */
package app.streams

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrevex.core.data.model.extractor.Video
import theme.ColorPalette
import theme.ThemeColors

/** One stream of the streams sheet as a card; a tap passes the stream's URL to [onClick]. */
@Composable
fun streamItem(video: Video, download: Boolean, onClick: (String) -> Unit) {
    // Padding comes before clickable, so the 4 dp gap around each card is not part of its tap
    // area.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable { onClick(video.videoUrl) },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = ThemeColors.color(ColorPalette.neutral, 800))
    ) {
        // StreamItemContent receives the download flag and the same URL the tap reports, and its
        // Content runs in this card's scope.
        with(StreamItemContent(video, download, video.videoUrl)) { Content() }
    }
}
