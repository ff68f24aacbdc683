/*
 * Fetches MovieBlast series home content, converts its featured, recommended and popular lists
 * into TV show results using the view model's conversion, and stores the three lists in the view
 * model's state.
 */
package app.tvshow

import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/** Loads MovieBlast series home content. */
class MovieBlastLoader(private val viewModel: TvShowViewModel) {
    suspend operator fun invoke() {
        Timber.d("TvShow: Loading MovieBlast series content...")
        viewModel.movieBlastRepository.fetchSeriesHome()
            .onSuccess { seriesHome ->
                Timber.d("TvShow: Loaded MovieBlast series - featured=${seriesHome.featured.size}, recommended=${seriesHome.recommended.size}, popular=${seriesHome.popular.size}")

                // Each list is mapped on its own, so each row keeps its source order and size.
                val featuredResults = seriesHome.featured.map { with(viewModel) { it.toTvShowResult() } }
                val recommendedResults = seriesHome.recommended.map { with(viewModel) { it.toTvShowResult() } }
                val popularResults = seriesHome.popular.map { with(viewModel) { it.toTvShowResult() } }

                // Success clears isLoading but leaves isTvShowFailed and all other state fields as
                // they were.
                viewModel.state.update {
                    it.copy(
                        isLoading = false,
                        mbFeaturedSeries = featuredResults,
                        mbRecommendedSeries = recommendedResults,
                        mbPopularSeries = popularResults,
                    )
                }
            }
            .onFailure {
                // A failure is only logged: it neither raises the error counter nor changes state,
                // so isLoading stays as it was.
                Timber.e(it, "TvShow: Failed to load MovieBlast series")
            }
    }
}
