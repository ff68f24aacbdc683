/*
 * Renders one season card. A fixed-height poster thumbnail carries a season-number badge in its
 * top-end corner, and below it sit the season name, the episode count and an optional air date.
 * The highlighted flag switches the badge to the accent 500 shade and the text to white tones.
 * Otherwise the badge uses a translucent neutral 800 shade and the text uses neutral 50, 300 and
 * 400 shades.
 */
package app.tv.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.welrevex.core.data.model.tv.TvShowDetails
import theme.ColorPalette
import theme.ThemeColors

/**
 * height applies only to the thumbnail box. The text column below takes whatever height its lines
 * need.
 */
class SeasonCardContent(
    private val height: androidx.compose.ui.unit.Dp,
    private val season: TvShowDetails.Season,
    private val highlighted: Boolean
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Season poster thumbnail
            Box(modifier = Modifier.fillMaxWidth().height(height)) {
                // A posterPath starting with "http" (case-sensitive, because ignoreCase is false)
                // is used unchanged. A relative path such as "/abc.jpg" gets the image service's
                // w300 base URL prepended. A null path becomes a placeholder image URL, so the
                // image always has a model to load.
                AsyncImage(
                    model = (season.posterPath?.let { if (it.startsWith("http", false)) it else "https://image.tmdb.org/t/p/w300$it" }
                        ?: "https://via.placeholder.com/300x200?text=No+Image"),
                    contentDescription = season.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // Season badge overlay
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .background(
                            if (highlighted) ThemeColors.shade(
                                ColorPalette.accent,
                                500
                            ) else ThemeColors.shade(ColorPalette.neutral, 800).copy(alpha = 0.8f),
                            RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    // In the badge modifier, the outer 8 dp padding insets the badge from the
                    // poster corner. The padding applied after background sits inside the rounded
                    // shape, giving the label 8 dp of horizontal and 4 dp of vertical room.
                    Text(
                        text = "S${season.seasonNumber}",
                        style = MaterialTheme.typography.labelMedium,
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Season info
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp)
            ) {
                // A null name falls back to "Season N". Each text row is limited to one line with
                // an ellipsis, so long values never push the card taller.
                Text(
                    text = season.name ?: "Season ${season.seasonNumber}",
                    style = MaterialTheme.typography.titleSmall,
                    color = if (highlighted) Color.White else ThemeColors.shade(
                        ColorPalette.neutral,
                        50
                    ),
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Highlighted cards step text emphasis down with translucent white: 0.8 alpha here
                // and 0.6 for the air date.
                Text(
                    text = "${season.episodeCount} episodes",
                    style = MaterialTheme.typography.bodySmall,
                    color = if (highlighted) Color.White.copy(alpha = 0.8f) else ThemeColors.shade(
                        ColorPalette.neutral,
                        300
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                val airDate = season.airDate
                // The air date and its spacer appear only for a non-null, non-empty date. Cards
                // without one end after the episode count.
                if (airDate != null && airDate.length > 0) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = airDate,
                        style = MaterialTheme.typography.bodySmall,
                        color = if (highlighted) Color.White.copy(alpha = 0.6f) else ThemeColors.shade(
                            ColorPalette.neutral,
                            400
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
