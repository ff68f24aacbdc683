/*
 * Animates a lazy list to the first season whose seasonNumber equals targetEpisode. It does
 * nothing when seasons is empty or no entry matches.
 */
package app.animedetails

import androidx.compose.foundation.lazy.LazyListState
import app.anime.model.SeasonInfo

internal suspend fun ScrollToEpisodeEffect(
    seasons: List<SeasonInfo>,
    isSelectedProvider: LazyListState,
    targetEpisode: Int
) {
    if (seasons.isNotEmpty()) {
        val indexOfFirst = seasons.indexOfFirst { it.seasonNumber == targetEpisode }
        if (indexOfFirst >= 0) {
            isSelectedProvider.animateScrollToItem(indexOfFirst)
        }
    }
}
