/*
 * Does the same credit loading as MovieCastByIdLoader, but reads the id from the view model's
 * movieId. When movieId is null, it returns at once and makes no request. It keeps at most ten
 * cast entries and rebuilds each with a w200 profile image URL. A failure is only logged.
 */
package app.moviedetails

import com.welrevex.core.data.model.movie.MovieCredits
import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun MovieCastLoader(viewModel: MovieDetailsViewModel) {
    val movieId = viewModel.movieId ?: return
    val response = viewModel.tmdbRepository.getMovieCredits(movieId)
    response.onSuccess {
        it as MovieCredits
        val castList = it.cast?.take(10)?.map { cast ->
            MovieCredits.Cast(
                id = cast.id,
                name = cast.name,
                profilePath = cast.profilePath?.let { path -> "https://image.tmdb.org/t/p/w200$path" },
                character = cast.character
            )
        } ?: emptyList()
        viewModel.state.update { state -> state.copy(castList = castList) }
    }.onFailure {
        Timber.e("Failed to fetch cast: $it")
    }
}
