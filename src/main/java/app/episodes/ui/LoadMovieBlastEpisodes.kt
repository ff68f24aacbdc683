/*
 * Loads one season's episodes from the MovieBlast repository and writes them straight into the
 * view model's _state flow. invoke first marks the state as loading and clears the error flag. It
 * then fetches the whole series detail and picks the season whose number equals
 * viewModel.seasonNumber. Each episode becomes a TvEpisode whose id is its episode number, with no
 * air date or rating. A failed Result and a thrown exception both end with isLoading false,
 * isError true and a message.
 */
package app.episodes.ui

import com.welrevex.torrvilla.model.TvEpisode
import com.welrevex.torrvilla.model.TvEpisodesBottomSheetState
import com.welrevex.torrvilla.ui.tv.episodes.TvEpisodesBottomSheetViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

class LoadMovieBlastEpisodes(private val viewModel: TvEpisodesBottomSheetViewModel) {

    /**
     * Error paths copy the state without touching episodes, so a list set by an earlier call stays
     * in place next to isError true.
     */
    suspend fun invoke() {
        // Set loading state
        viewModel._state.update { it.copy(isLoading = true, isError = false) }

        try {
            Timber.d("Loading MovieBlast episodes for series ${viewModel.movieBlastId}, season ${viewModel.seasonNumber}")

            // Fetch series details from MovieBlast
            val result = viewModel.movieBlastRepository.fetchSeriesDetail(viewModel.movieBlastId!!)

            // A missing season, or a season whose episodes are null, takes the success branch with
            // an empty list and isError false, not an error.
            result.fold(
                onSuccess = { seriesDetail ->
                    // Find the requested season and map its episodes
                    val episodes = seriesDetail.seasons
                        ?.firstOrNull { it.seasonNumber == viewModel.seasonNumber }
                        ?.episodes
                        ?.map { episode ->
                            TvEpisode(
                                id = episode.episodeNumber,
                                name = episode.name,
                                overview = episode.overview,
                                stillPath = episode.stillPath,
                                episodeNumber = episode.episodeNumber,
                                airDate = null,
                                voteAverage = null
                            )
                        } ?: emptyList()

                    Timber.d("Loaded ${episodes.size} episodes from MovieBlast for season ${viewModel.seasonNumber}")

                    viewModel._state.update {
                        it.copy(
                            episodes = episodes,
                            isLoading = false,
                            isError = false
                        )
                    }
                },
                onFailure = { error ->
                    Timber.e(error, "Failed to load MovieBlast episodes for season ${viewModel.seasonNumber}")
                    viewModel._state.update {
                        // The throwable's message is shown when it has one; otherwise a fixed
                        // fallback text is used.
                        it.copy(
                            isLoading = false,
                            isError = true,
                            errorMessage = error.message ?: "Failed to load episodes"
                        )
                    }
                }
            )
        } catch (e: Exception) {
            // Reached when the fetch throws instead of returning a failed Result. This includes a
            // null movieBlastId, whose !! throws before any request is made.
            Timber.e(e, "Error loading MovieBlast episodes for season ${viewModel.seasonNumber}")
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
