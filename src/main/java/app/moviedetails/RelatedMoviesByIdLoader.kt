/*
 * Fetches related movies for a given id and stores them in the view model state.
 */
package app.moviedetails

import com.welrevex.core.data.model.movie.RelatedMovies
import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlinx.coroutines.flow.update

internal suspend fun MovieDetailsViewModel.loadRelatedMoviesById(id:String) {
    tmdbRepository.getRelatedMovies(id)
        .onSuccess { relatedMovies ->
            relatedMovies as RelatedMovies
            // A null results list becomes an empty list, and null entries are dropped, so [a,
            // null] is stored as [a].
            state.update { it.copy(relatedMovieList = relatedMovies.results?.filterNotNull() ?: emptyList()) }
        }
}
