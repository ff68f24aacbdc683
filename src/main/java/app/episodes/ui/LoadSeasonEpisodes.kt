/*
 * Loads one season's episodes from tvShowRepository for viewModel.tvShowId and writes them into
 * the view model's state flow. invoke sets the loading flag, then calls loadTvSeasonDetails. On
 * success it copies each episode's fields one-for-one into TvEpisode, keeping the air date and
 * rating. A failed Result and a thrown exception both end loading with isError true and a message.
 */
package app.episodes.ui

import com.welrevex.torrvilla.model.TvEpisode
import com.welrevex.torrvilla.model.TvEpisodesBottomSheetState
import com.welrevex.torrvilla.ui.tv.episodes.TvEpisodesBottomSheetViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

class LoadSeasonEpisodes(private val viewModel: TvEpisodesBottomSheetViewModel) {

    suspend fun invoke() {
        // Set loading state
        viewModel._state.update { it.copy(isLoading = true, isError = false) }
        
        try {
            // No id is force-unwrapped here. Anything the call throws still lands in the catch
            // below rather than escaping invoke.
            val result = viewModel.tvShowRepository.loadTvSeasonDetails(viewModel.tvShowId, viewModel.seasonNumber)
            
            // Null episodes on success give an empty list with no error, so an empty season and a
            // failed load differ only by isError.
            result.fold(
                onSuccess = { seasonDetails ->
                    // Map TvShowRepository episode data to TvEpisode objects
                    val episodes = seasonDetails.episodes?.map { episode ->
                        TvEpisode(
                            id = episode.id,
                            name = episode.name,
                            overview = episode.overview,
                            stillPath = episode.stillPath,
                            episodeNumber = episode.episodeNumber,
                            airDate = episode.airDate,  // Include air date
                            voteAverage = episode.voteAverage  // Include vote average/rating
                        )
                    } ?: emptyList()
                
                    // Update state with loaded episodes
                    viewModel._state.update { 
                        it.copy(
                            episodes = episodes, 
                            isLoading = false, 
                            isError = false
                        ) 
                    }
                },
                onFailure = { error ->
                    Timber.e(error, "Failed to load episodes for season ${viewModel.seasonNumber}")
                    viewModel._state.update { 
                        // episodes is left as it was, so a list set by an earlier call can remain
                        // next to the error flag.
                        it.copy(
                            isLoading = false, 
                            isError = true,
                            errorMessage = error.message ?: "Failed to load episodes"
                        ) 
                    }
                }
            )
            
        } catch (e: Exception) {
            // Covers exceptions thrown by the repository call itself, as opposed to a failed
            // Result, and resets loading so the sheet does not stay busy.
            Timber.e(e, "Error loading episodes for season ${viewModel.seasonNumber}")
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
