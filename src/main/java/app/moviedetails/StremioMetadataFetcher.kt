/*
 * Fetches Stremio metadata for an id and passes its meta object to updateStateFromStremioData. A
 * success without meta is handled like a failed request: loading stops and isDetailsFailed is set.
 */
package app.moviedetails

import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun StremioMetadataFetcher(viewModel: MovieDetailsViewModel, stremioId: String) {
    val response = viewModel.stremioRepository.fetchMetadata(stremioId)
    response.onSuccess {
        val movie = it.meta
        Timber.i("movieMetadata: $movie")
        if (movie != null) {
            viewModel.updateStateFromStremioData(movie)
        } else {
            viewModel.state.update { state -> state.copy(isLoading = false, isDetailsFailed = true) }
        }
    }.onFailure {
        Timber.i("failed : $it")
        viewModel.state.update { state -> state.copy(isLoading = false, isDetailsFailed = true) }
    }
}
