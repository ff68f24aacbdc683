package app.anime

import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Forwards pager page changes (kind 0) or reacts to the error count (any other kind). */
class PagerPageCollector(val viewModel: AnimeViewModel, val kind: Int) :
    FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        when (kind) {
            0 -> viewModel.updatePagerState(value)
            else -> {
                // Set only when the error count reaches totalRequests. It also stops both the
                // loading and refreshing indicators.
                if (value >= viewModel.totalRequests) {
                    viewModel._state.update { it.copy(isError = true, isLoading = false, isRefreshing = false) }
                }
            }
        }
    }
}
