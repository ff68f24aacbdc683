package app.moviedetails

import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlinx.coroutines.flow.update

internal suspend fun MovieDetailsViewModel.loadRelatedMoviesById(id:String) {
    // On failure state is untouched; null results are stored as an empty list.
    tmdbRepository.getRelatedMovies(id)
        .onSuccess { relatedMovies ->
            state.update { it.copy(relatedMovies = relatedMovies.results ?: emptyList()) }
        }
}
