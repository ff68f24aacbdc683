/*
 * Fetches TMDB's daily trending movies, adds the results to the state's trendingList and reports
 * the outcome through onApiComplete.
 */
package showcase

import com.welrevex.core.data.model.common.ContentType
import com.welrevex.core.data.model.common.TimeWindow
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import kotlinx.coroutines.flow.update

internal class LoadTrendingMoviesJob(
    private val viewModel: ShowCaseScreenViewModel,
) {
    suspend operator fun invoke() {
        viewModel.tmdbRepository.getTrendingMovie(
            ContentType.MOVIE.value,
            TimeWindow.DAY.value,
        )
            .onFailure {
                viewModel.onApiComplete(false)
            }
            .onSuccess { movieResponse ->
                movieResponse as MovieResponse
                // Results are appended rather than replaced, so each successful call adds to the
                // existing list, duplicates included; null results add nothing.
                viewModel.state.update {
                    it.copy(
                        trendingList = it.trendingList + (movieResponse.results ?: emptyList()),
                    )
                }
                viewModel.onApiComplete(true)
            }
    }
}
