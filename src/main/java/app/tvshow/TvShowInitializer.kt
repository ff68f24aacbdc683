/*
 * Fetches the config and, only when it has data, builds TMDB repositories from its API key and
 * starts the MovieBlast, MovieBox and TMDB loads through the view model. A missing config sets
 * onConfigFailed and ends loading.
 */
package app.tvshow

import app.stream.MovieBoxSource
import app.stream.TmdbRepository as TmdbClient
import app.stream.TmdbRepository
import com.welrevex.core.data.model.tv.TvShowTypes
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Loads the config for [TvShowViewModel] and starts loading its TV show content.
 */
class TvShowInitializer(private val viewModel: TvShowViewModel) {
    suspend operator fun invoke() {
        // A failed call and a response with no data both yield null here and take the same path.
        val configResponse = viewModel.configUseCase(12).getOrNull()
        val configData = configResponse?.data
        Timber.i("Config: $configData")
        if (configData == null) {
            // Without a config nothing else is loaded
            viewModel.state.update { it.copy(onConfigFailed = true, isLoading = false) }
            return
        } else {
            viewModel.state.update { it.copy(onConfigFailed = false) }
        }


        // Two separate repositories are built from the same key: one stored on the view model, the
        // other passed to the TMDB loads below.
        viewModel.tmdbRepository = TmdbRepository(configData.tmdbApiKey ?: "")
        val tmdbRepository = TmdbClient(configData.tmdbApiKey ?: "")

        // MovieBlast and MovieBox loads are each skipped when their source reports itself
        // unavailable or disabled.
        if (viewModel.movieBlastRepository.isAvailable()) {
            viewModel.loadMovieBlastSeriesContent()
        }

        if (MovieBoxSource.isMovieBoxEnabled()) {
            viewModel.loadMovieBoxCategory("4741626294545400336", TopSeriesResultsUpdater(viewModel))
            viewModel.loadMovieBoxCategory("3859721901924910512", StreamableResultsUpdater(viewModel))
            viewModel.loadMovieBoxCategory("1255898847918934600", ThirdSeriesResultsUpdater(viewModel))
            viewModel.loadMovieBoxCategory("4903182713986896328", TvShowBoxIdCallback(viewModel))
            viewModel.loadMovieBoxCategory("7878715743607948784", DetailsTab(viewModel))
        }

        viewModel.getTrendingTvShows(tmdbRepository)
        viewModel.getTvShowList(tmdbRepository, TvShowTypes.POPULAR)
        viewModel.getTvShowList(tmdbRepository, TvShowTypes.TOP_RATED)
        viewModel.getTvShowList(tmdbRepository, TvShowTypes.ON_THE_AIR)

    }

}
