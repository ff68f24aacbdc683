/*
 * Wraps one episode, its source flag, its current-episode flag and a selection callback so that
 * invoking it as a composable renders EpisodeItem, passing isCurrentEpisode as the selected flag.
 */
package app.episodes.ui

import androidx.compose.runtime.Composable
import com.welrevex.torrvilla.model.TvEpisode

internal class EpisodeItemLambda(
    private val episode: TvEpisode,
    private val hasSource: Boolean,
    private val isCurrentEpisode: Boolean,
    private val onEpisodeSelected: (TvEpisode) -> Unit,
) {
    @Composable
    operator fun invoke() {
        EpisodeItem(
            episode = episode,
            hasSource = hasSource,
            isSelected = isCurrentEpisode,
            onEpisodeSelected = onEpisodeSelected,
        )
    }
}
