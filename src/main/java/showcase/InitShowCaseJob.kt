package showcase

import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import kotlinx.coroutines.flow.update
import app.stream.TmdbRepository
import timber.log.Timber

/**
 * Initializes the ShowCase screen data loading sequence.
 *
 * Handles:
 * - Config loading
 * - TMDB repository setup
 * - MovieBox ranking loading
 * - MovieBlast mobile content loading
 * - Trending and list data loading
 */
internal class InitShowCaseJob(
    private val viewModel: ShowCaseScreenViewModel,
) {
    suspend operator fun invoke() {
        // A failed call and a response without data both end in the config-error path below.
        val response = viewModel.configUseCase(12)
        val config = response.getOrNull()?.data
        Timber.i("Config: $config")

        // Without config nothing else is loaded. The loading and refreshing flags are cleared so
        // progress stops showing.
        if (config == null) {
            viewModel.state.update { it.copy(showConfigError = true, isLoading = false, isRefreshing = false) }
            return
        }

        viewModel.state.update { it.copy(showConfigError = false) }
        // Must be assigned before the TMDB loads below, which read viewModel.tmdbRepository. A new
        // instance is created on every successful init.
        viewModel.tmdbRepository = TmdbRepository(config.tmdbApiKey ?: "")

        // Load the MovieBox rankings, one per channel
        viewModel.getMovieBoxRanking(MovieTypes.MB2_CINEMA, "5692654647815587592")
        viewModel.getMovieBoxRanking(MovieTypes.MB2_TRENDING, "4516404531735022304")
        viewModel.getMovieBoxRanking(MovieTypes.MB2_BOLLYWOOD, "414907768299210008")
        viewModel.getMovieBoxRanking(MovieTypes.MB2_HOLLYWOOD, "8019599703232971616")

        // Load MovieBlast mobile content only if the source is available
        val isMovieBlastAvailable = viewModel.movieBlastRepository.isAvailable()
        Timber.d("ShowCase: MovieBlast isAvailable=$isMovieBlastAvailable")
        // isAvailable is checked once per init. When it is false, MovieBlast content is not
        // requested at all.
        if (isMovieBlastAvailable) {
            viewModel.getMovieBlastMobileContent()
        }

        // Load other content sources
        viewModel.getTrendingMovies()
        viewModel.getIndiaStreamsMovieList(MovieTypes.TRENDING_MOVIES, "trendingmovies")
        viewModel.getIndiaStreamsMovieList(MovieTypes.POPULAR_MOVIES, "popmov")
        viewModel.getIndiaStreamsMovieList(MovieTypes.NETFLIX_POPULAR_MOVIES, "nfxprm")
        viewModel.getIndiaStreamsMovieList(MovieTypes.HOTSTAR_ZEE_SONYLIV, "hstzee")
        viewModel.getMovieList(MovieTypes.POPULAR)
        viewModel.getMovieList(MovieTypes.NOW_PLAYING)
        viewModel.getMovieList(MovieTypes.TOP_RATED)
    }
}
