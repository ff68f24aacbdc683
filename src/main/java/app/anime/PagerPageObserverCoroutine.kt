package app.anime

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import kotlinx.coroutines.CoroutineScope

/** Passes every change of the pager's current page on to the view model. */
class PagerPageObserverCoroutine(
    val pagerState: PagerState,
    val viewModel: AnimeViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // snapshotFlow emits the current page, then only distinct changes, and runs until the
        // scope is cancelled.
        snapshotFlow(PagerCurrentPageGetter(pagerState, 0)).collect(PagerPageCollector(viewModel, 0))
    }
}
