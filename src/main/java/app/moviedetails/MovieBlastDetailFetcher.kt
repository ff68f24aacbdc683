/*
 * Loads a MovieBlast record and copies it into the view model's state. After that, related movies
 * and cast are loaded with the record's TMDB id; when that id is missing, the IMDb id is stored
 * instead. If the fetch fails, details are loaded from TMDB when movieId is usable; otherwise
 * loading stops and the failure is flagged.
 */
package app.moviedetails

import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun MovieBlastDetailFetcher(movieBlastId: Int, viewModel: MovieDetailsViewModel) {
    Timber.i("Fetching MovieBlast detail for ID: $movieBlastId")
    val result = viewModel.movieBlastRepository.fetchMovieDetail(movieBlastId)
    result.onSuccess { detail ->
        Timber.i("MovieBlast detail: ${detail.title}, tmdbId=${detail.tmdbId}, imdbId=${detail.imdbExternalId}")
        viewModel.updateStateFromMovieBlast(detail)

        val resolvedTmdbId = detail.tmdbId?.toString()
        val resolvedImdbId = detail.imdbExternalId
        // A tmdbId of 0 counts as missing, so the related and cast lookups never run with it. If
        // neither id is present, state is left as updateStateFromMovieBlast set it.
        if (!resolvedTmdbId.isNullOrEmpty() && resolvedTmdbId != "0") {
            viewModel.getRelatedMoviesWithId(resolvedTmdbId)
            viewModel.getMovieCastWithId(resolvedTmdbId)
        } else if (!resolvedImdbId.isNullOrEmpty()) {
            viewModel.state.update { it.copy(imdbId = resolvedImdbId) }
        }
    }.onFailure { error ->
        Timber.e(error, "Failed to fetch MovieBlast detail")
        if (!viewModel.movieId.isNullOrEmpty() && viewModel.movieId != "0") {
            viewModel.getMovieDetails()
        } else {
            viewModel.state.update { it.copy(isLoading = false, isDetailsFailed = true) }
        }
    }
}
