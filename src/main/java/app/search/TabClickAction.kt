/*
 * Tab click handler that first tells the view model which tab was selected, then launches a
 * coroutine in the given scope to animate the pager to the same index.
 */
package app.search

import androidx.compose.foundation.pager.PagerState
import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabClickAction(private val viewModel: UnifiedSearchViewModel, private val tabIndex: Int, private val scope: CoroutineScope, private val pagerState: PagerState) : () -> Unit {
    override fun invoke() {
        this.viewModel.onTabSelected(this.tabIndex)
        scope.launch {
            pagerState.animateScrollToPage(
                page = tabIndex
            )
        }
    }
}
