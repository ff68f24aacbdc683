/*
 * Draws one stream's row: a colored badge with its quality label, then the stream type and URL,
 * then a play icon. The badge color comes from matching the quality text against resolutions and
 * names. The middle column takes the leftover width, so the icon stays at the row's end.
 * Everything is read from the single VideoStream passed in, and the class keeps no state of its
 * own.
 */
package velvidex

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welrevex.core.data.model.anime.VideoStream
import theme.ColorPalette
import theme.ThemeColors

internal class StreamItemContent(
    private val stream: VideoStream
) {
    /**
     * This is content for a ColumnScope, so the caller supplies the surrounding column. The 16 dp
     * padding goes around the whole row.
     */
    val content: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val quality = stream.quality
            // Badge color picked from the stream's quality label
            val qualityColor = when {
                // The branches are tried in order with substring checks, and the first match wins.
                // "HD 1080p" picks fullHd, while "720p" fails the 1080 test and picks hd.
                quality.contains("1080", ignoreCase = true) -> ThemeColors.shade(ColorPalette.fullHd, 600)
                quality.contains("720", ignoreCase = true) -> ThemeColors.shade(ColorPalette.hd, 600)
                quality.contains("480", ignoreCase = true) -> ThemeColors.shade(ColorPalette.sd, 600)
                quality.contains("360", ignoreCase = true) -> ThemeColors.shade(ColorPalette.low, 600)
                // Auto and Default must be the whole label, ignoring case, and are reached only
                // when no resolution number appears. So "Auto (720p)" is colored as hd.
                quality.equals("Auto", ignoreCase = true) -> ThemeColors.shade(ColorPalette.auto, 600)
                // Any other label, such as "4K", falls through to the 500 shade of the on-surface
                // color.
                quality.equals("Default", ignoreCase = true) -> ThemeColors.shade(ColorPalette.onSurface, 600)
                else -> ThemeColors.shade(ColorPalette.onSurface, 500)
            }

            // The background is applied before the padding, so the color also fills the padded
            // area around the label.
            Box(
                modifier = Modifier
                    .background(
                        color = qualityColor,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            ) {
                // Shows the raw quality text in bold white over the colored badge.
                Text(
                    text = stream.quality,
                    style = MaterialTheme.typography.labelMedium,
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            // weight(1f) gives this column all the width left after the badge, spacer and icon,
            // which keeps the icon pinned at the right edge.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // When isM3u8 is true the row reads "HLS Stream"; otherwise it reads "Direct
                // Stream".
                val streamTypeText = if (stream.isM3u8) "HLS Stream" else "Direct Stream"
                Text(
                    text = streamTypeText,
                    style = MaterialTheme.typography.bodyMedium,
                    color = ThemeColors.shade(ColorPalette.onSurface, 50),
                    fontWeight = FontWeight.Medium
                )

                // A long URL is cut to one line with an ellipsis, so it can't make the row taller.
                Text(
                    text = stream.url,
                    style = MaterialTheme.typography.bodySmall,
                    color = ThemeColors.shade(ColorPalette.onSurface, 400),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(top = 2.dp)
                )
            }

            // Drawn at 20 dp as a visual cue only; no click handler is attached to the icon here.
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "Play stream",
                tint = ThemeColors.shade(ColorPalette.onSurface, 400),
                modifier = Modifier.size(20.dp)
            )
        }
    }
}
