/*
 * Draws one item of a season selector and picks the layout by mode: an anime season becomes a
 * filter chip labelled by EpisodeTitleComposable, and a TV season becomes a SeasonCard. Each path
 * casts the element at the index to the type its mode expects, and both report a click through the
 * same DispatchLambda with different arguments.
 */
package app.animedetails

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.anime.model.SeasonInfo
import theme.shade
import theme.ColorPalette
import app.tv.details.SeasonCard
import app.util.DispatchLambda
import com.welrevex.core.data.model.tv.TvShowDetails

// Mode 0 draws a season filter chip, any other mode a TV season card.
internal class SeasonItemContent(
    private val mode: Int,
    private val items: List<*>,
    private val selectedIndex: Int,
    private val onSelect: DispatchLambda,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        when (mode) {
            0 -> {
                val season = items[index] as SeasonInfo
                // In this mode selectedIndex holds a season number, not a list position, and
                // onSelect receives the season itself.
                val selected = season.seasonNumber == selectedIndex

                FilterChip(
                    selected = selected,
                    onClick = {
                        onSelect(season)
                    },
                    label = {
                        EpisodeTitleComposable(
                            episode = season,
                            isSelectedProvider = selected,
                        )()
                    },
                    modifier = Modifier.padding(end = 8.dp),
                    colors = FilterChipDefaults.filterChipColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant,
                        selectedContainerColor = ColorPalette.accent.shade(400),
                    ),
                )
            }

            else -> {
                val season = items[index] as TvShowDetails.Season
                // Here selectedIndex is a list position, so with selectedIndex 0 only the first
                // card is selected.
                val selected = index == selectedIndex
                // Keyed on onSelect and index, the same click lambda is kept across recompositions
                // until either key changes; it passes the position rather than the season.
                val onSeasonClick = remember<() -> Unit>(onSelect, index) { { onSelect(index) } }
                SeasonCard(season, selected, onSeasonClick)
            }
        }
    }
}
