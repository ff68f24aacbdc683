/*
 * Forwards pager page changes to the view model. snapshotFlow emits whenever the getter's value
 * changes, and collect suspends until the coroutine is cancelled.
 */
package app.tvshow

import androidx.compose.foundation.pager.PagerState
import app.anime.PagerCurrentPageGetter
import app.torrent.notification.NotificationUpdater
import com.welrevex.torrvilla.ui.tv.TvShowViewModel

private class PagerPageCollector(
    private val pagerState: PagerState,
    private val viewModel: TvShowViewModel
) {
    suspend fun collect() {
        val getterKey = 2
        androidx.compose.runtime.snapshotFlow(
            PagerCurrentPageGetter(pagerState, getterKey)
        ).collect(NotificationUpdater(viewModel, 7))
    }
}
