/*
 * Watches the count of finished requests and clears the loading and refreshing flags once it
 * reaches the view model's total; smaller counts are only logged.
 */
package app.anime

import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

class CompletedRequestsCollector(val viewModel: AnimeViewModel) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        Timber.d("Completed requests: $value / ${viewModel.totalRequests}")

        if (value >= viewModel.totalRequests) {
            viewModel._state.update { it.copy(isLoading = false, isRefreshing = false) }
        }
    }
}
