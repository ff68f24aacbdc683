/*
 * Builds a season's episode list for a MovieBox subject from nothing but an episode count. invoke
 * marks the state as loading and asks movieBoxRepository.getMaxEpisode for the count in
 * viewModel.seasonNumber. It fills the list with numbered placeholder TvEpisode entries that have
 * no overview, still, air date or rating. A count of zero or below, or any exception, ends with
 * isLoading false, isError true and an error message.
 */
package app.episodes.ui

import com.welrevex.torrvilla.model.TvEpisode
import com.welrevex.torrvilla.model.TvEpisodesBottomSheetState
import com.welrevex.torrvilla.ui.tv.episodes.TvEpisodesBottomSheetViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

class LoadMovieBoxEpisodes(private val viewModel: TvEpisodesBottomSheetViewModel) {

    /**
     * The failure branches copy the state without setting episodes, so a list from an earlier call
     * remains beside the error flag.
     */
    suspend fun invoke() {
        // Set loading state
        viewModel._state.update { it.copy(isLoading = true, isError = false) }

        // movieBoxId!! throws when the id is null, and the catch below turns that into an error
        // state like any repository failure.
        try {
            Timber.d("Loading MovieBox episodes for subject ${viewModel.movieBoxId}, season ${viewModel.seasonNumber}")

            // Get max episode count for this season
            val maxEpisode = viewModel.movieBoxRepository.getMaxEpisode(
                viewModel.movieBoxId!!,
                viewModel.seasonNumber
            )

            // Unlike the other loaders, an empty season is an error here: a count of zero or below
            // sets isError. For maxEpisode 3, ids and numbers run 1, 2, 3, named "Episode 1" to
            // "Episode 3".
            if (maxEpisode > 0) {
                // Generate episode list 1..maxEpisode
                val episodes = (1..maxEpisode).map { episodeNum ->
                    TvEpisode(
                        id = episodeNum,
                        name = "Episode $episodeNum",
                        overview = null,
                        stillPath = null,
                        episodeNumber = episodeNum,
                        airDate = null,
                        voteAverage = null
                    )
                }

                Timber.d("Loaded ${episodes.size} episodes from MovieBox for season ${viewModel.seasonNumber}")

                viewModel._state.update {
                    it.copy(
                        episodes = episodes,
                        isLoading = false,
                        isError = false
                    )
                }
            } else {
                // No episodes reported for this season
                Timber.e("MovieBox: No episodes found for season ${viewModel.seasonNumber}")
                viewModel._state.update {
                    it.copy(
                        isLoading = false,
                        isError = true,
                        errorMessage = "No episodes found for this season"
                    )
                }
            }
        } catch (e: Exception) {
            // The exception's message is shown when present; otherwise a generic text is used,
            // matching the other loaders.
            Timber.e(e, "Error loading MovieBox episodes for season ${viewModel.seasonNumber}")
            viewModel._state.update {
                it.copy(
                    isLoading = false,
                    isError = true,
                    errorMessage = e.message ?: "Unknown error occurred"
                )
            }
        }
    }
}
