/*
 * Builds a padded card for one season: a bold title with an episode count, an optional overview
 * paragraph, and an end-aligned button. The season object feeds only the displayed text. The
 * button's click handler is built from the separate episodes, seasonNumber, showId, episodeCount
 * and imageUrl arguments. The streamable flag changes only the button label.
 */
package app.tv.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.welrevex.core.data.model.tv.TvShowDetails
import theme.ColorPalette
import theme.withAlpha

@Composable
fun SeasonCardContent2(
    season: TvShowDetails.Season,
    episodes: List<TvShowDetails.Season>,
    seasonNumber: Int,
    onEpisodeClick: EpisodesRouteBuilder,
    showId: String,
    episodeCount: Int?,
    imageUrl: String?,
    streamable: Boolean
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With a null name, a seasonNumber of 2 and an episodeCount of 10, the title reads Season
        // 2 (10 episodes); a null seasonNumber shows as Season 1.
        Text(
            text = (season.name ?: "Season ${season.seasonNumber ?: 1}") + " (" + season.episodeCount + " episodes)",
            modifier = Modifier.padding(bottom = 8.dp),
            color = ColorPalette.onSurface.withAlpha(50),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        val overview = season.overview
        // Null or empty overviews are skipped, so no blank padded text is laid out.
        if (overview != null && overview.length > 0) {
            Text(
                text = overview,
                modifier = Modifier.padding(bottom = 8.dp),
                color = ColorPalette.onSurface.withAlpha(200),
                style = MaterialTheme.typography.bodyMedium
            )
        }
        TextButton(
            onClick = SeasonSelectAction(episodes, seasonNumber, onEpisodeClick, showId, episodeCount, imageUrl),
            modifier = Modifier.align(Alignment.End),
            content = { StreamLabelContent(streamable) }
        )
    }
}
