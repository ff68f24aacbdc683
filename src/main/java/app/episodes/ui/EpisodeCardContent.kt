/*
 * Builds the body of an episode card as a composable lambda placed inside a caller's Column. It
 * lays out one padded row: an optional still image, a weighted text column, then optional
 * streaming and rating badges on the right. The three constructor values are fixed when the
 * instance is created and read each time the lambda composes, so changing a flag needs a new
 * instance. Each optional part has its own null or empty check, so an episode with only a number
 * still shows the number badge and a fallback title.
 */
package app.episodes.ui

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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.welrevex.torrvilla.model.TvEpisode
import theme.ThemeColors
import theme.ColorPalette

/**
 * Holds an episode and two display flags: streamable adds the Stream badge, and continueWatching
 * recolours the number badge and adds a label line.
 */
internal class EpisodeCardContent(
    private val episode: TvEpisode,
    private val streamable: Boolean,
    private val continueWatching: Boolean,
) {
    /**
     * Declared as a ColumnScope extension, so the caller's Column supplies the scope. Its single
     * Row fills the width and centres its children vertically.
     */
    val content: @Composable ColumnScope.() -> Unit = {
        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, content = {
            val stillPath = episode.stillPath
            if (stillPath != null && stillPath.length != 0) {
                // Drawn only when stillPath is non-null and non-empty. The path is appended to a
                // fixed image base URL and cropped into an 80 by 45 dp rounded box.
                AsyncImage(
                    model = "https://image.tmdb.org/t/p/w200" + episode.stillPath,
                    contentDescription = episode.name,
                    modifier = Modifier.size(80.dp, 45.dp).clip(RoundedCornerShape(4.dp)),
                    contentScale = ContentScale.Crop,
                )
                // The gap is inside the image branch, so a card without a still starts its text at
                // the row padding rather than after an empty 12 dp gap.
                Spacer(Modifier.width(12.dp))
            }
            Column(modifier = Modifier.weight(1.0f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, content = {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, content = {
                    Box(contentAlignment = Alignment.TopStart, modifier = Modifier.background(color = ThemeColors.shade(if (continueWatching) ColorPalette.primary else ColorPalette.surfaceVariant, 600), shape = RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp), content = {
                        Text("E" + episode.episodeNumber, color = Color.White, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
                    })
                    Spacer(Modifier.width(8.dp))
                    Text(episode.name ?: "Episode " + episode.episodeNumber, color = ThemeColors.shade(ColorPalette.onSurface, 50), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                })
                if (continueWatching) {
                    // This line appears only in continue-watching mode. The same flag switches the
                    // number badge from the surfaceVariant shade to the primary shade.
                    Text("Continue Watching", modifier = Modifier.padding(top = 2.dp), color = ThemeColors.shade(ColorPalette.primary, 400), style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Medium)
                }
                val airDate = episode.airDate
                if (airDate != null && airDate.length > 0) {
                    // An empty airDate is treated like null, so a bare "Air date: " label is never
                    // drawn.
                    Text("Air date: " + airDate, modifier = Modifier.padding(top = 2.dp), color = ThemeColors.shade(ColorPalette.onSurface, 400), style = MaterialTheme.typography.bodySmall, maxLines = 1)
                }
                val overview = episode.overview
                if (overview != null) {
                    // Unlike airDate, only null is skipped here, so an empty overview still adds
                    // an empty Text with its 4 dp top padding.
                    Text(overview, modifier = Modifier.padding(top = 4.dp), color = ThemeColors.shade(ColorPalette.onSurface, 300), style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
            })
            if (streamable) {
                // The badge comes after the weighted column, so it and the rating badge keep their
                // natural width while the text column takes the remaining space.
                Box(contentAlignment = Alignment.TopStart, modifier = Modifier.padding(start = 8.dp).background(color = ThemeColors.shade(ColorPalette.primary, 600), shape = RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp), content = {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, content = {
                        Icon(imageVector = Icons.Default.PlayArrow, contentDescription = "Streamable", modifier = Modifier.size(12.dp), tint = Color.White)
                        Spacer(Modifier.width(2.dp))
                        Text("Stream", color = Color.White, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
                    })
                })
            }
            val voteAverage = episode.voteAverage
            if (voteAverage != null) {
                // The rating is converted once to Double and used for both the zero check and the
                // formatting.
                val rating = voteAverage.toDouble()
                // Only positive ratings get a badge
                if (rating > 0.0) {
                    // The rating is formatted to one decimal, so 7.46 shows as "7.5". The format
                    // uses the default locale, so some locales show a comma.
                    Box(contentAlignment = Alignment.TopStart, modifier = Modifier.padding(start = 8.dp).background(color = ThemeColors.shade(ColorPalette.tertiary, 700), shape = RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp), content = {
                        Text("%.1f".format(rating), color = Color.White, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
                    })
                }
            }
        })
    }
}
