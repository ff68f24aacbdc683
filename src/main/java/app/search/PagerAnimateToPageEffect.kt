/*
 * Suspends while the pager animates its scroll to the given page.
 */
package app.search

import androidx.compose.foundation.pager.PagerState

suspend fun PagerAnimateToPageEffect(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}
