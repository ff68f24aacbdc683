/*
 * Renders the anime details body inside the scaffold padding. It shows a loading spinner, an error
 * widget with retry, or the full content, depending on the current uiState. The content column
 * stacks the header, a tab row and a horizontal pager. The tab row reads currentPage from the same
 * pagerState the pager scrolls, so the highlighted tab follows swipes. Each pager page is drawn by
 * a new DetailsPagerContent built from the same state, navController and view model.
 */
package app.animedetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import ui.common.ErrorWidget
import ui.common.LoadingIndicator
import app.providers.ProviderLambda as RequestCustomTabsLambda
import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel
import kotlinx.coroutines.CoroutineScope

internal class AnimeDetailsScaffoldContent(
    val uiState: State<AnimeDetailsUiState>,
    val viewModel: AnimeDetailsViewModel,
    val pagerState: PagerState,
    val scope: CoroutineScope,
    val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        paddingValues: PaddingValues
    ) {
        // Loading is checked before error, so a state with both flags set still shows the spinner.
        if (uiState.value.isLoading) {
            LoadingIndicator(
                modifier = Modifier.fillMaxSize().padding(paddingValues)
            )
        } else {
            if (uiState.value.isError) {
                ErrorWidget(
                    modifier = Modifier.fillMaxSize().padding(paddingValues),
                    onRetry = RequestCustomTabsLambda(viewModel, 1)
                )
            } else {
                Column(
                    modifier = Modifier.fillMaxSize().padding(paddingValues),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // hasSeasons is true only for two or more seasons, so a one-season list counts
                    // as having none. The episode count is the size of the loaded episode list.
                    AnimeHeader(
                        animeDetails = uiState.value.animeDetails,
                        currentSeasonEpisodeCount = uiState.value.episodes.size,
                        hasSeasons = uiState.value.seasons.size > 1,
                        modifier = Modifier.fillMaxWidth()
                    )
                    TabRow(
                        selectedTabIndex = pagerState.currentPage,
                        modifier = Modifier.fillMaxWidth(),
                        containerColor = MaterialTheme.colorScheme.background,
                        tabs = {
                            ScreenComposableLambda(0, pagerState, scope)()
                        }
                    )
                    // The page lambda passes its PagerScope receiver and the page index straight
                    // into DetailsPagerContent.invoke.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize()
                    ) { page ->
                        DetailsPagerContent(
                            uiState,
                            navController,
                            viewModel
                        )(this, page)
                    }
                }
            }
        }
    }
}
