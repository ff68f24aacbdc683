/*
 * Lays out one stream as a row: a coloured quality badge, a column of text about the source, and a
 * trailing download or play icon. The video's quality text drives most of it. Substring checks
 * pick the badge colour and label, a " - " split picks the server line, and a trailing bracket
 * group or the second part picks an extra tag. The url only decides the HLS or direct label, and
 * the download flag only picks the icon.
 */
package app.streams

import theme.ColorPalette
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welrevex.core.data.model.extractor.Video
import com.welrevex.torrvilla.R
import theme.ThemeColors

/**
 * Content is a ColumnScope extension, so it can only be called inside a Column. The download flag
 * swaps the play icon for a download icon, and the url's text decides the stream type line.
 */
internal class StreamItemContent(
    private val video: Video,
    private val download: Boolean,
    private val url: String
) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val quality = video.quality
            // The checks run top to bottom and the first match wins, so text holding both "2160"
            // and "1080" is coloured ultraHd. The match is by substring, so "10800" still counts
            // as "1080". Text that matches nothing gets neutral shade 500.
            val qualityColor = when {
                quality.contains("4K", ignoreCase = true) || quality.contains("2160", ignoreCase = true) ->
                    ThemeColors.color(ColorPalette.ultraHd, 600)
                quality.contains("1440", ignoreCase = true) ->
                    ThemeColors.color(ColorPalette.quadHd, 600)
                quality.contains("1080", ignoreCase = true) ->
                    ThemeColors.color(ColorPalette.fullHd, 600)
                quality.contains("720", ignoreCase = true) ->
                    ThemeColors.color(ColorPalette.hd, 600)
                quality.contains("480", ignoreCase = true) ->
                    ThemeColors.color(ColorPalette.standardDef, 600)
                quality.contains("360", ignoreCase = true) ->
                    ThemeColors.color(ColorPalette.lowRes, 600)
                quality.contains("Auto", ignoreCase = true) ->
                    ThemeColors.color(ColorPalette.auto, 600)
                else -> ThemeColors.color(ColorPalette.neutral, 500)
            }

            Box(
                modifier = Modifier
                    .background(qualityColor, RoundedCornerShape(8.dp))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The checks run in the same order as the colour choice, so label and colour
                // always agree. For example, "MovieBox 1080p" gives "1080p" on the fullHd colour,
                // and unmatched text falls back to "HD" on neutral.
                val qualityLabel = when {
                    quality.contains("4K", ignoreCase = true) || quality.contains("2160", ignoreCase = true) -> "4K"
                    quality.contains("1440", ignoreCase = true) -> "1440p"
                    quality.contains("1080", ignoreCase = true) -> "1080p"
                    quality.contains("720", ignoreCase = true) -> "720p"
                    quality.contains("480", ignoreCase = true) -> "480p"
                    quality.contains("360", ignoreCase = true) -> "360p"
                    quality.contains("Auto", ignoreCase = true) -> "Auto"
                    else -> "HD"
                }
                Text(
                    text = qualityLabel,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = androidx.compose.material3.MaterialTheme.typography.labelMedium
                )
            }

            Spacer(Modifier.width(12.dp))

            // weight(1f) gives this column the width left after the badge, spacer and icon, which
            // pushes the icon to the end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val qualityParts = quality.split(" - ")
                // Both size branches take the second part, so "1080p - Server A - x" gives "Server
                // A". Text without " - " splits into one part and the line reads "Stream".
                val serverText = when {
                    qualityParts.size >= 3 -> qualityParts[1]
                    qualityParts.size >= 2 -> qualityParts[1]
                    else -> "Stream"
                }

                Text(
                    text = serverText,
                    color = ThemeColors.color(ColorPalette.neutral, 50),
                    fontWeight = FontWeight.Medium,
                    style = androidx.compose.material3.MaterialTheme.typography.bodyMedium
                )

                // Any url containing ".m3u8" anywhere, even in its query string, is labelled HLS;
                // every other url is labelled Direct.
                val streamType = if (url.contains(".m3u8")) "HLS Stream" else "Direct Stream"
                Text(
                    text = streamType,
                    color = ThemeColors.color(ColorPalette.neutral, 400),
                    style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(top = 2.dp)
                )

                // This line appears only when the video has subtitle tracks; two tracks read "2
                // subtitles available".
                if (video.subtitleTracks.isNotEmpty()) {
                    Text(
                        text = "${video.subtitleTracks.size} subtitles available",
                        color = ThemeColors.color(ColorPalette.hd, 400),
                        style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(top = 2.dp)
                    )
                }

                // Tag from a trailing "[...]" group, else from a "MovieBox ..." second part
                val qualityPattern = Regex("\\[([^\\]]+)\\]$")
                // The bracket group must end the string, so "1080p [Dual]" gives "Dual" while
                // "[Dual] 1080p" falls through to the fallback. The fallback strips the "MovieBox
                // " prefix from the trimmed second part, so "720p - MovieBox Hindi" gives "Hindi".
                // An empty remainder or "Original" yields an empty tag.
                val qualitySuffix = qualityPattern.find(quality)?.groupValues?.get(1) ?: run {
                    val parts = quality.split(" - ")
                    if (parts.size >= 2) {
                        val rawSuffix = parts[1].trim()
                        if (rawSuffix.startsWith("MovieBox ", ignoreCase = true)) {
                            rawSuffix.removePrefix("MovieBox ").removePrefix("moviebox ").trim().takeIf {
                                it.isNotEmpty() && !it.equals("Original", ignoreCase = true)
                            } ?: ""
                        } else ""
                    } else ""
                }

                // An empty tag from either path adds no line, so the column shows two to four
                // lines.
                if (qualitySuffix.isNotEmpty()) {
                    Text(
                        text = qualitySuffix,
                        color = ThemeColors.color(ColorPalette.sourceTag, 400),
                        fontWeight = FontWeight.Medium,
                        style = androidx.compose.material3.MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(top = 2.dp)
                    )
                }
            }

            // The download icon is a 24 dp app drawable and the play icon a 20 dp material icon,
            // both tinted neutral shade 400.
            if (download) {
                Icon(
                    painter = painterResource(R.drawable.outline_download_24),
                    contentDescription = "Download",
                    modifier = Modifier.size(24.dp),
                    tint = ThemeColors.color(ColorPalette.neutral, 400)
                )
            } else {
                Icon(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = "Play stream",
                    modifier = Modifier.size(20.dp),
                    tint = ThemeColors.color(ColorPalette.neutral, 400)
                )
            }
        }
    }
}
