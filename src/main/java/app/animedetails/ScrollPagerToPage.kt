package app.animedetails

/**
 * Suspends until the pager finishes its animated scroll to the page.
 */
suspend fun ScrollPagerToPage(pagerState: androidx.compose.foundation.pager.PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}
