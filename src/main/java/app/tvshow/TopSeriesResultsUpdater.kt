/*
 * Fills the top-series slot of the view model's state with the given results and ends the loading
 * indicator.
 */
package app.tvshow

import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.flow.update

class TopSeriesResultsUpdater(private val viewModel: TvShowViewModel) : Function1<List<TvShowResponse.Result>, Unit> {

    override fun invoke(results: List<TvShowResponse.Result>) {
        // The lambda may run more than once if the state changes concurrently, so it only derives
        // a copy.
        viewModel.state.update {

            it.copy(
                mbBoxTopSeries = results,
                isLoading = false
            )
        }
    }
}
