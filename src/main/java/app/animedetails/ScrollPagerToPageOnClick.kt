/*
 * Click handler that launches the pager scroll in the given scope, so the click returns
 * immediately while the animation runs.
 */
package app.animedetails

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollPagerToPageOnClick(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val page: Int
) : Function0<Unit> {
    override fun invoke() {
        scope.launch { ScrollPagerToPage(pagerState, page) }
    }
}
