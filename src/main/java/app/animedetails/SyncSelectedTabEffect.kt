package app.animedetails

import androidx.compose.foundation.pager.PagerState
import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel

/**
 * Records the pager's current page as the selected tab, when it differs from [uiState]'s tab.
 */
internal fun SyncSelectedTabEffect(
    pagerState: PagerState,
    viewModel: AnimeDetailsViewModel,
    uiState: AnimeDetailsUiState
) {
    val tab = DetailsTab.entries[pagerState.currentPage]
    if (uiState.selectedTab != tab) viewModel.selectTab(tab)
}
