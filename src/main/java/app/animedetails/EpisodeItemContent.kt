/*
 * Renders one row of the episode list by casting the element at the given index to an episode,
 * deciding whether it is the one now playing, and passing both to EpisodeItem with the click
 * handler.
 */
package app.animedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.welrevex.core.data.model.anime.HiAnimeDetails

internal class EpisodeItemContent(
    private val episodes: List<*>,
    private val currentNumber: Int?,
    private val siblings: List<*>,
    private val position: Int,
    private val currentIndex: Int?,
    private val onClick: EpisodeClickHandler,
    private val changedFlags: Int,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Episode numbers are compared as text, so currentNumber 3 matches "3" but not "03"; with
        // zero or one sibling lists any position counts as a match.
        val episode = episodes[index] as HiAnimeDetails.Episode
        // With more than one sibling list, the position must match as well.
        val isCurrentEpisode = currentNumber != null &&
                episode.number == currentNumber.toString() &&
                (siblings.size <= 1 || (currentIndex != null && position == currentIndex))

        EpisodeItem(
            episode = episode,
            isCurrentEpisode = isCurrentEpisode,
            onPlayClick = onClick,
        )
    }
}
