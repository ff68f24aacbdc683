/*
 * Animates the pager to the page held in the State, reading that value once when called.
 */
package app.search

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

suspend fun PagerScrollToTargetEffect(pagerState: PagerState, targetPage: State<Int>) {
    pagerState.animateScrollToPage(targetPage.value)
}
