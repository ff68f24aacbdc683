/*
 * Fetches configuration through the view model's use case; when it has data, the view model gets a
 * new TmdbRepository built from its TMDB key, and then the details, related-movie and cast loads
 * are started, in that order.
 */
package app.moviedetails

import android.app.Application
import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlinx.coroutines.flow.update
import app.magnet.MagnetHelper
import app.stream.TmdbRepository
import timber.log.Timber

suspend fun DecodedConfigLoader(viewModel: MovieDetailsViewModel) {
    val response = viewModel.configUseCase(12)
    val data = response.getOrNull()?.data
    // getOrNull() gives null for a failed result, so a failed call and a success without data both
    // mark details as failed and show the error toast.
    if (data == null) {
        viewModel.state.update { it.copy(isDetailsFailed = true) }
        MagnetHelper.showErrorToast(viewModel.getApplication<Application>())
        return
    }
    Timber.i("Decoded Config Data received")
    viewModel.tmdbRepository = TmdbRepository(apiKey = data.tmdbApiKey ?: "")
    viewModel.getDetails()
    viewModel.getRelatedMovies()
    viewModel.getMovieCast()
}
