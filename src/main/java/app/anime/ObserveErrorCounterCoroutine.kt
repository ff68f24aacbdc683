/*
 * Feeds the error count to a kind-1 page collector, which sets the error state once errors reach
 * the request total.
 */
package app.anime

import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import kotlinx.coroutines.CoroutineScope

class ObserveErrorCounterCoroutine(val viewModel: AnimeViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.errorCounter.collect(PagerPageCollector(viewModel, 1))
    }
}
