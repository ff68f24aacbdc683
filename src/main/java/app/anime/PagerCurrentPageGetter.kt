/*
 * Serves as a snapshotFlow source; every kind value returns the same page index.
 */
package app.anime

import androidx.compose.foundation.pager.PagerState

/** Reads the pager's current page. */
class PagerCurrentPageGetter(val pagerState: PagerState, val kind: Int) :
    () -> Int {

    override fun invoke(): Int = when (kind) {
        0 -> pagerState.currentPage
        1 -> pagerState.currentPage
        else -> pagerState.currentPage
    }
}
