/*
 * Stores a featured-series result list in the view model's state and clears the loading flag in
 * the same copy.
 */
package app.tvshow

import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.flow.update

class FeaturedSeriesResultsUpdater(private val viewModel: TvShowViewModel) : Function1<List<TvShowResponse.Result>, Unit> {

    override fun invoke(results: List<TvShowResponse.Result>) {
        // The copied state replaces the old one atomically, so concurrent updaters do not
        // overwrite each other's lists.
        viewModel.state.update {

            it.copy(
                mbFeaturedSeries = results,
                isLoading = false
            )
        }
    }
}
