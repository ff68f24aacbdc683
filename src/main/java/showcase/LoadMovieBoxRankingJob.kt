package showcase

import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Loads a MovieBox ranking list for a channel and publishes it into the `movieList` map under
 * its [MovieTypes] key, as well as into the matching MB2 list of the state.
 *
 * Failures are logged and reported through `onApiComplete(false)`.
 */
internal class LoadMovieBoxRankingJob(
    private val viewModel: ShowCaseScreenViewModel,
    private val channelId: String,
    private val movieType: MovieTypes,
) {
    suspend operator fun invoke() {
        Timber.d("ShowCase: Loading MovieBox ranking for $movieType (channel=$channelId)")
        viewModel.movieBoxRepository.getRankingMovies(keyword = channelId, page = 1)
            .onSuccess { movies ->
                Timber.d("ShowCase: Loaded ${movies.size} MovieBox items for $movieType")

                // update may rerun this lambda if another job changes the state at the same time,
                // so the map is rebuilt from the current model on every attempt.
                viewModel.state.update { model ->
                    val updatedMap = model.movieList.toMutableMap().apply {
                        // put replaces any earlier list for this type, so a reload overwrites it
                        // rather than appending.
                        put(movieType, movies)
                    }
                    // Only the MB2 field that matches movieType gets the new list. The other three
                    // keep their previous values.
                    model.copy(
                        movieList = updatedMap,
                        mb2CinemaMovies = if (movieType == MovieTypes.MB2_CINEMA) movies else model.mb2CinemaMovies,
                        mb2TrendingMovies = if (movieType == MovieTypes.MB2_TRENDING) movies else model.mb2TrendingMovies,
                        mb2BollywoodMovies = if (movieType == MovieTypes.MB2_BOLLYWOOD) movies else model.mb2BollywoodMovies,
                        mb2HollywoodMovies = if (movieType == MovieTypes.MB2_HOLLYWOOD) movies else model.mb2HollywoodMovies,
                        // Keep only the types that are not promoted in movieTypes
                        movieTypes = updatedMap.keys.filter { it !in ShowCaseScreenViewModel.PROMOTED_MOVIE_TYPES },
                    )
                }
                // Reported only after the state update, so the list is already published when
                // completion is signalled.
                viewModel.onApiComplete(true)
            }
            .onFailure { e ->
                Timber.e(e, "ShowCase: Failed to load MovieBox $movieType")
                viewModel.onApiComplete(false)
            }
    }
}
