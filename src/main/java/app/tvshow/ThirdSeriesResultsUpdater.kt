package app.tvshow

import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.flow.update

/**
 * Replaces mbBoxRealityTv and clears isLoading. Any one updater ends loading, even while the others are
 * still pending.
 */
class ThirdSeriesResultsUpdater(private val viewModel: TvShowViewModel) : Function1<List<TvShowResponse.Result>, Unit> {

    override fun invoke(results: List<TvShowResponse.Result>) {
        viewModel.state.update {

            it.copy(
                mbBoxRealityTv = results,
                isLoading = false
            )
        }
    }
}
