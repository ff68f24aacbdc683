/*
 * Loads series details by first fetching a remote config, then building both TMDB repositories
 * from its API key, and finally calling exactly one source loader in the order MovieBox,
 * MovieBlast, TMDB. A missing config or the lack of any usable id marks the details as failed
 * instead. The repositories are assigned before any loader runs.
 */
package app.tv.details

import android.app.Application
import app.magnet.MagnetHelper
import app.stream.MovieBoxSource
import app.stream.TmdbRepository as TmdbClient
import app.stream.TmdbRepository
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun loadSeriesDetails(viewModel: TvShowDetailsViewModel) {
    // Remote config 12 carries the TMDB API key
    val decodedConfig = viewModel .configUseCase
        .invoke(12)
        .getOrNull()

    val configData = decodedConfig?.data

    // A config failure sets isDetailsFailed and shows a toast. Unlike the no-id case below, it
    // leaves isLoading unchanged.
    if (configData == null) {
        viewModel.state.update {
            it.copy(isDetailsFailed = true)
        }
        MagnetHelper.showErrorToast(viewModel.getApplication<Application>())
        return
    }

    Timber.i("Decoded Config Data: $configData")

    // A null key becomes an empty string. Both properties get separate instances of the same
    // class, imported under two names.
    viewModel.tmdbRepository = TmdbRepository(configData.tmdbApiKey ?: "")
    viewModel.tvShowRepository = TmdbClient(configData.tmdbApiKey ?: "")

    // The strings "0" and "null" count as no TMDB id, as does an empty one.
    val hasTmdbId    = viewModel.tvShowId.isNotEmpty() && viewModel.tvShowId != "0" && viewModel.tvShowId != "null"
    // A MovieBox id counts only while that source is enabled; when it is disabled, the MovieBlast
    // or TMDB branch is tried instead.
    val hasMovieBoxId   = viewModel.movieBoxId != null && MovieBoxSource.isMovieBoxEnabled()

    when {
        hasMovieBoxId -> {
            Timber.d("Loading from MovieBox only (movieBoxId=${viewModel.movieBoxId})")
            viewModel.loadMovieBoxSeriesDetails(viewModel.movieBoxId!!)
        }
        viewModel.movieBlastId != null && viewModel.movieBlastRepository.isAvailable() -> {
            Timber.d("Loading from MovieBlast only (movieBlastId=${viewModel.movieBlastId})")
            viewModel.loadMovieBlastSeriesDetails(viewModel.movieBlastId!!)
        }
        hasTmdbId -> {
            Timber.d("Loading from TMDB (tvShowId=${viewModel.tvShowId})")
            viewModel.getTvShowDetails()
        }
        else -> {
            Timber.e("No valid ID available - tvShowId=${viewModel.tvShowId}, movieBlastId=${viewModel.movieBlastId}, movieBoxId=${viewModel.movieBoxId}")
            viewModel.state.update { it.copy(isDetailsFailed = true, isLoading = false) }
        }
    }
}
