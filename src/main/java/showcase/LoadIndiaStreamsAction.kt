/*
 * Searches the streams repository with the query. On success, it stores the results under the
 * given movie type in the view model's state, then reports the outcome through onApiComplete.
 */
package showcase

import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import kotlinx.coroutines.flow.update

suspend fun loadIndiaStreamsAction(movieType: MovieTypes, viewModel: ShowCaseScreenViewModel, searchQuery: String) {
    viewModel.indiaStreamsRepository.searchMovies(searchQuery).fold(
        onSuccess = { response ->
            viewModel.state.update { oldState ->
                val newList = oldState.movieList.toMutableMap()
                // A null results field becomes an empty list, so the type still becomes a row key.
                newList[movieType] = response.results ?: emptyList()

                oldState.copy(
                    isLoading = false,
                    movieList = newList,
                    movieTypes = newList.keys.filter { it !in ShowCaseScreenViewModel.PROMOTED_MOVIE_TYPES }
                )
            }
            viewModel.onApiComplete(isSuccess = true)
        },
        onFailure = {
            viewModel.onApiComplete(isSuccess = false)
        }
    )
}
