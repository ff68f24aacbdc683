/*
 * Fetches the first page of one TMDB TV show category and records it in the view model's
 * tvShowList under that category; failures raise the error counter.
 */
package app.tvshow

import app.stream.TmdbRepository as TmdbClient
import com.welrevex.core.data.model.tv.TvShowTypes
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.flow.update

/** Loads a specific category of TV shows from TMDB. */
class TvShowListLoader(private val repository: TmdbClient,
                       private val type: TvShowTypes,
                       private val viewModel: TvShowViewModel,
) {
    suspend operator fun invoke() {
        repository.loadTvShow(type.value, 1)
            .onSuccess { tvShowResponse ->
                viewModel.state.update {
                    // Each poster path gets the TMDB w500 image base prefixed; a null path leaves
                    // only the base, a null result list becomes empty, and success also clears
                    // onConfigFailed.
                    it.copy(tvShowList = it.tvShowList + Pair(type, tvShowResponse.results?.map { result ->
                        result.copy(posterPath = "https://image.tmdb.org/t/p/w500" + (result.posterPath ?: ""))
                    } ?: emptyList()),
                        onConfigFailed = false,
                        isLoading = false,
                    )
                }
            }
            .onFailure { viewModel.errorCounter.update { it + 1 } }
    }
}
