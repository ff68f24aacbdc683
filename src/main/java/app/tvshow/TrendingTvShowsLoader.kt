package app.tvshow

import app.stream.TmdbRepository as TmdbClient
import com.welrevex.core.data.model.common.TimeWindow
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.flow.update

/** Loads trending TV shows from TMDB. */
class TrendingTvShowsLoader(private val repository: TmdbClient, private val viewModel: TvShowViewModel) {
    suspend operator fun invoke() {
        // Only the day window is requested. A null result list becomes empty, so success always
        // clears the error and loading flags. A failure raises the view model's error count.
        repository.loadTrendingTvShows(TimeWindow.DAY.value)
            .onSuccess { trendingTvShows ->
                viewModel.state.update {
                    it.copy(
                        trendingList = trendingTvShows.results ?: emptyList(),
                        isTvShowFailed = false,
                        isLoading = false,
                    )
                }
            }
            .onFailure { viewModel.errorCounter.update { it + 1 } }
    }
}
