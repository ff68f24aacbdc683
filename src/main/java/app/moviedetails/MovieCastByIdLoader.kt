/*
 * Requests TMDB credits for a movie id given by the caller. It keeps at most the first ten cast
 * members and stores them in castList, with each profile path turned into a w200 image URL. A null
 * cast list stores an empty list.
 */
package app.moviedetails

import com.welrevex.core.data.model.movie.MovieCredits
import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun MovieCastByIdLoader(viewModel: MovieDetailsViewModel, movieId: String) {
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
        // On failure the error is only logged, so castList keeps its previous value.
        Timber.e("Failed to fetch cast: $it")
    }
}
