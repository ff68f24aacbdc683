/*
 * Renders a heading over a horizontally scrolling row of cards for saved playback progress, and
 * reports which entry was tapped. ContinueWatchingSection lays out the heading and row and hands
 * each entity to ContinueWatchingCard, wrapping the caller's callback so it receives that entity.
 * Each card works out a watched fraction and a short subtitle from the entity. It then stacks a
 * poster with a progress bar over its bottom edge, the title and the subtitle.
 */
package ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import theme.ThemeColors
import com.welrevex.core.data.db.entity.ContentType
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import theme.ColorPalette as Palettes
import theme.AppTheme

@Composable
fun ContinueWatchingSection(
    items: List<PlaybackProgressEntity>,
    onItemClick: (PlaybackProgressEntity) -> Unit
) {
    // With no entries nothing is emitted, not even the heading, so the section takes no space.
    if (items.isEmpty()) return
    Column {
        Text(
            text = "Continue Watching",
            style = AppTheme.typography.headlineSmall,
            color = ThemeColors.shade(Palettes.neutral, 50),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
        )

        LazyRow(
            modifier = Modifier.padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Items are keyed by entity id, so item state follows the entity when the list
            // changes; lazy keys must be unique within the row.
            items(items, key = { it.id }) { entity ->
                ContinueWatchingCard(
                    entity = entity,
                    onClick = { onItemClick(entity) }
                )
            }
        }
    }
}

@Composable
fun ContinueWatchingCard(
    entity: PlaybackProgressEntity,
    onClick: () -> Unit
) {
    // Watched fraction clamped to 0..1, e.g. 30,000 ms of 120,000 ms gives 0.25, and a position
    // past the end gives 1; a zero or negative duration yields 0 instead of being divided by.
    val progress = if (entity.durationMs > 0) {
        (entity.positionMs.toFloat() / entity.durationMs).coerceIn(0f, 1f)
    } else 0f

    // contentType is held as a string and matched against the enum constant names.
    val subtitle = when (entity.contentType) {
        ContentType.TV_EPISODE.name ->
            buildString {
                entity.seasonNumber?.let { append("S$it") }
                entity.episodeNumber?.let { append("E$it") }
            }.ifEmpty { "TV Episode" }
        // Anime episodes without a number show "Anime"; any other type string, including an
        // unrecognised one, is labelled "Movie".
        ContentType.ANIME_EPISODE.name ->
            entity.episodeNumber?.let { "Episode $it" } ?: "Anime"
        else -> "Movie"
    }

    // Fixed 140 dp width; the whole column, not only the poster, takes the click.
    Column(
        modifier = Modifier
            .width(140.dp)
            .clickable(onClick = onClick)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .clip(RoundedCornerShape(8.dp))
        ) {
            // The poster's own title is left empty because the title is drawn below it; a null
            // poster path is passed as an empty string.
            CardItem(
                imageUrl = entity.posterPath ?: "",
                title = "",
                titleStyle = MaterialTheme.typography.bodySmall,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
            )

            // Progress bar overlay at bottom
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .align(Alignment.BottomCenter),
                color = ThemeColors.shade(Palettes.accent, 500),
                trackColor = ThemeColors.shade(Palettes.neutral, 800).copy(alpha = 0.7f),
            )
        }

        Spacer(modifier = Modifier.height(4.dp))

        // One line with an ellipsis, so long titles do not change the card's height.
        Text(
            text = entity.title,
            style = MaterialTheme.typography.bodySmall,
            color = ThemeColors.shade(Palettes.neutral, 50),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 2.dp)
        )

        // Also one line, but without an ellipsis, so long subtitles are clipped.
        Text(
            text = subtitle,
            style = MaterialTheme.typography.labelSmall,
            color = ThemeColors.shade(Palettes.neutral, 400),
            maxLines = 1,
            modifier = Modifier.padding(horizontal = 2.dp)
        )
    }
}
