/*
 * Puts the given results into the mbBoxSouthIndian slot of the view model's state and marks
 * loading finished.
 */
package app.tvshow

import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.flow.update

class StreamableResultsUpdater(private val viewModel: TvShowViewModel) : Function1<List<TvShowResponse.Result>, Unit> {

    override fun invoke(results: List<TvShowResponse.Result>) {
        // Any previous list in that slot is replaced whole, not merged; an empty input leaves the
        // slot empty.
        viewModel.state.update {

            it.copy(
                mbBoxSouthIndian = results,
                isLoading = false
            )
        }
    }
}
