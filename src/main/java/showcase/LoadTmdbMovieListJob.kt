/*
 * Fetches page 1 of the TMDB list for one MovieTypes value and stores it in the state's movieList
 * map under that type. On failure it only reports onApiComplete(false). On success it replaces
 * that type's entry, clears showConfigError, rebuilds movieTypes from the map keys and then
 * reports onApiComplete(true).
 */
package showcase

import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import kotlinx.coroutines.flow.update

internal class LoadTmdbMovieListJob(
    private val viewModel: ShowCaseScreenViewModel,
    private val movieType: MovieTypes,
) {
    suspend operator fun invoke() {
        viewModel.tmdbRepository.getMovie(movieType.value, 1)
            .onFailure {
                viewModel.onApiComplete(false)
            }
            .onSuccess { movieResponse ->
                movieResponse as MovieResponse
                viewModel.state.update {
                    val updatedMovies =
                        it.movieList.toMutableMap().apply {
                            val movieUrl = movieResponse.results?.map {
                                val poster = it.posterPath ?: ""
                                // A null posterPath becomes an empty string, so that entry gets
                                // only the bare w500 prefix; a path like "/a.jpg" becomes the full
                                // w500 image URL.
                                it.copy(posterPath = "https://image.tmdb.org/t/p/w500$poster")
                            }.orEmpty()
                            put(movieType, movieUrl)
                        }
                    it.copy(
                        movieList = updatedMovies,
                        showConfigError = false,
                        // Keep only the types that are not promoted in movieTypes
                        movieTypes = updatedMovies.keys.filter { type -> type !in ShowCaseScreenViewModel.PROMOTED_MOVIE_TYPES },
                    )
                }
                viewModel.onApiComplete(true)
            }
    }
}
