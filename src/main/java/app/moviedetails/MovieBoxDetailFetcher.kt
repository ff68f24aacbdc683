/*
 * Fetches MovieBox detail for a string id. On success, state is filled from the subject first and
 * its streams are preloaded second. On failure, the code falls back to getMovieDetails when
 * movieId is non-empty and not "0"; otherwise it stops loading and sets isDetailsFailed.
 */
package app.moviedetails

import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun MovieBoxDetailFetcher(
    viewModel: MovieDetailsViewModel,
    movieBoxId: String
) {
    Timber.i("Fetching MovieBox detail for ID: $movieBoxId")
    val result = viewModel.movieBoxRepository.fetchDetail(movieBoxId)
    result.onSuccess { subject ->
        Timber.i("MovieBox detail: ${subject.title}, subjectType=${subject.subjectType}")
        viewModel.updateStateFromMovieBox(subject, movieBoxId)
        viewModel.preloadMovieBoxStreams(subject, movieBoxId)
    }.onFailure { error ->
        Timber.e(error, "Failed to fetch MovieBox detail")
        if (!viewModel.movieId.isNullOrEmpty() && viewModel.movieId != "0") {
            viewModel.getMovieDetails()
        } else {
            viewModel.state.update { it.copy(isLoading = false, isDetailsFailed = true) }
        }
    }
}
