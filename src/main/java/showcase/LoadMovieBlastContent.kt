/*
 * Fetches home content from the MovieBlast repository and merges it into the view model's state.
 * Trending and latest lists go into movieList under their own movie types and also into their own
 * fields. Featured goes only into featuredMovies. In either outcome, onApiComplete is told whether
 * the fetch succeeded.
 */
package showcase

import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun loadMovieBlastContent(viewModel: ShowCaseScreenViewModel) {
    Timber.d("ShowCase: Loading MovieBlast mobile content...")
    viewModel.movieBlastRepository.fetchHomeMovies().fold(
        onSuccess = { content ->
            Timber.d("ShowCase: Loaded MovieBlast - featured=${content.featured.size}, trending=${content.trending.size}, latestMovies=${content.latestMovies.size}")

            viewModel.state.update { oldState ->
                val newMovieList = oldState.movieList.toMutableMap().apply {
                    // Copying the existing map keeps rows that other loaders added for other
                    // types. update applies this lambda again if the state changed at the same
                    // time.
                    this[MovieTypes.MB_TRENDING] = content.trending
                    this[MovieTypes.MB_LATEST_MOVIES] = content.latestMovies
                }
                oldState.copy(
                    isLoading = false,
                    featuredMovies = content.featured,
                    mbTrendingMovies = content.trending,
                    mbLatestMovies = content.latestMovies,
                    movieList = newMovieList,
                    movieTypes = newMovieList.keys.filter { it !in ShowCaseScreenViewModel.PROMOTED_MOVIE_TYPES }
                )
            }
            viewModel.onApiComplete(isSuccess = true)
        },
        onFailure = { error ->
            Timber.e(error, "ShowCase: Failed to load MovieBlast mobile content")
            viewModel.onApiComplete(isSuccess = false)
        }
    )
}
