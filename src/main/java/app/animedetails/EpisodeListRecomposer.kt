/*
 * Stores the arguments of an EpisodesTab call as untyped fields. When invoked from a composable
 * context, it passes them back unchanged except that it restores the element types of the two
 * lists.
 */
package app.animedetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.util.DispatchLambda
import app.anime.model.SeasonInfo
import com.welrevex.core.data.model.anime.HiAnimeDetails

// Re-invokes EpisodesTab with the captured arguments when its scope recomposes.
internal class EpisodeListRecomposer(
    private val episodes: List<*>,
    private val isLoading: Boolean,
    private val onClick: EpisodeClickHandler,
    private val modifier: Modifier,
    private val items: List<*>,
    private val selectedIndex: Int,
    private val currentNumber: Int?,
    private val currentIndex: Int?,
    private val onSelect: DispatchLambda,
    private val changedFlags: Int,
) {

    @Composable
    operator fun invoke() {
        // These list casts are unchecked because generics are erased, so a wrong element type only
        // shows up when EpisodesTab reads an element.
        EpisodesTab(
            episodesList = episodes as List<HiAnimeDetails.Episode>,
            isLoading = isLoading,
            onPlayClick = onClick,
            modifier = modifier,
            seasons = items as List<SeasonInfo>,
            selectedSeasonIndex = selectedIndex,
            currentEpisodeNumber = currentNumber,
            currentEpisodeIndex = currentIndex,
            onSeasonSelected = onSelect,
        )
    }
}
