/*
 * Runs the same related-movies load as loadRelatedMoviesById, but uses the view model's own
 * movieId.
 */
package app.moviedetails

import com.welrevex.core.data.model.movie.RelatedMovies
import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlinx.coroutines.flow.update

internal suspend fun MovieDetailsViewModel.loadRelatedMovies() {
    // With no movieId, the function returns without a request and leaves the state unchanged.
    val tmdbId = movieId ?: return
    tmdbRepository.getRelatedMovies(tmdbId)
        .onSuccess { relatedMovies ->
            relatedMovies as RelatedMovies
            state.update { it.copy(relatedMovieList = relatedMovies.results?.filterNotNull() ?: emptyList()) }
        }
}
