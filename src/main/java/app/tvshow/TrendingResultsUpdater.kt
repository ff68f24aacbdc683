/*
 * Saves the trending results into the view model's state and sets isLoading to false in one atomic
 * update.
 */
package app.tvshow

import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.flow.update

class TrendingResultsUpdater(private val viewModel: TvShowViewModel) : Function1<List<TvShowResponse.Result>, Unit> {

    override fun invoke(results: List<TvShowResponse.Result>) {
        // Other lists in the state are left as they are; only trendingList and isLoading change.
        viewModel.state.update {

            it.copy(
                trendingList = results,
                isLoading = false
            )
        }
    }
}
