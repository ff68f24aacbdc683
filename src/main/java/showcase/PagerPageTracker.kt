package showcase

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import app.torrent.notification.NotificationUpdater
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel

/**
 * Tracks the current page of a PagerState and reports it for the ShowCase state.
 */
class PagerPageTracker(
    private val pagerState: PagerState,
    private val viewModel: ShowCaseScreenViewModel
) {
    /**
     * Invoke method to start tracking the page changes.
     * It collects snapshots of the current page into a collector bound to the viewModel.
     */
    suspend operator fun invoke() {
        // snapshotFlow emits only when currentPage changes to a distinct value. collect suspends
        // until the calling coroutine is cancelled.
        snapshotFlow { pagerState.currentPage }.collect(NotificationUpdater(viewModel, 6))
    }
}
