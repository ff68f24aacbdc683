/*
 * Fetches the decoded config and uses it to set up the view model's TMDB repository and start
 * loading episodes. If the config is missing, it puts the view model into an error state instead.
 */
package app.episodes.ui

import app.stream.TmdbRepository as TMDBRepository
import com.welrevex.core.data.model.rr.DecodedConfig
import com.welrevex.torrvilla.ui.tv.episodes.TvEpisodesBottomSheetViewModel
import kotlinx.coroutines.flow.update

class LoadConfigCoroutine(
    private val viewModel: TvEpisodesBottomSheetViewModel
) {
    suspend operator fun invoke(){
        // A failed Result and a config without data both lead to the error branch.
        val config: DecodedConfig? = viewModel.configUseCase(12).getOrNull()
        val data = config?.data
        if (data != null) {
            // The repository is assigned before loadEpisodes is called. A null key is replaced by
            // an empty string.
            viewModel.tvShowRepository = TMDBRepository(data.tmdbApiKey ?: "")
            viewModel.loadEpisodes()
        } else {
            // update swaps in a copy of the current state, keeping all other fields.
            viewModel._state.update {
                it.copy(isError = true, errorMessage = "Failed to load configuration")
            }
        }
    }
}
