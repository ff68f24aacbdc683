package app.animedetails

import app.anime.model.SeasonInfo
import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Fetches episodes for a specific season from AnimeWorld.
 */
internal class SeasonEpisodesLoader(
    private val viewModel: AnimeDetailsViewModel,
    private val season: SeasonInfo
) {
    /**
     * Loads episodes for the given season from the AnimeWorld page.
     * Updates the episodes list in state when found.
     */
    @Suppress("TooGenericExceptionCaught")
    suspend operator fun invoke() {
        // url holds the season number, which is passed with the season's postId to fetch that
        // season's page and is used as the label in logs.
        val url = season.seasonNumber
        val result = viewModel.animeWorldRepository.fetchPage(url, season.postId)
        result.onSuccess { allEpisodes ->
            val seasonEpisodes = allEpisodes

            Timber.i(
                "Season ${url} episodes loaded: " +
                "${seasonEpisodes.size} episodes"
            )

            // The whole episode list is replaced by this season's episodes; animeDetails stays as
            // loaded.
            viewModel._state.update {
                it.copy(
                    episodes = seasonEpisodes,
                    isLoadingEpisodes = false
                )
            }
        }.onFailure { error ->
            Timber.e("Error loading season ${url} episodes: ${error.message}")

            // On failure the previous episodes stay shown and no error is raised; only the episode
            // loading indicator stops.
            viewModel._state.update {
                it.copy(isLoadingEpisodes = false)
            }
        }
    }
}
