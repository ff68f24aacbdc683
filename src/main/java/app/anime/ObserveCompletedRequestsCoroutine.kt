/*
 * Collects the view model's completed-request count into a collector that ends loading once all
 * requests finish.
 */
package app.anime

import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import kotlinx.coroutines.CoroutineScope

class ObserveCompletedRequestsCoroutine(val viewModel: AnimeViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.completedRequests.collect(CompletedRequestsCollector(viewModel))
    }
}
