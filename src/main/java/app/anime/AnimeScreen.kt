/*
 * Renders the anime home screen from an AnimeViewModel's state flow. A pull-to-refresh box holds
 * either an error widget or a lazy column with a trending pager, a row of caller-supplied
 * completed items and one row per key of the state's anime map. The state is collected once, then
 * passed on both as a read value and as the State object the child sections observe. Item clicks
 * go to caller lambdas, and refresh and retry go to LoadAnimeDataRunner.
 */
package app.anime

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import ui.common.ErrorWidget
import ui.common.LoadingIndicator

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun AnimeScreen(
    topCompletedAnimes: List<PlaybackProgressEntity>,
    topRatedAnimeItems: (PlaybackProgressEntity) -> Unit,
    trendingItems: (String?, String?, AnimeSource) -> Unit,
    animeItems: (AnimeTypes) -> Unit,
) {
    val model: AnimeViewModel = viewModel()
    val modelState = model.state.collectAsState()
    val trendingState by modelState
    // The page-count lambda reads the trending list each time it is queried, so the pager follows
    // the list's current size instead of keeping its first size.
    val trendingSectionState = rememberPagerState(pageCount = { trendingState.trendingList.size })

    // Keyed on the pager state, so the observer starts once for this pager and is cancelled when
    // the screen leaves composition.
    LaunchedEffect(trendingSectionState) {
        PagerPageObserverCoroutine(trendingSectionState, model)(this)
    }

    PullToRefreshBox(
        isRefreshing = trendingState.isRefreshing,
        onRefresh = LoadAnimeDataRunner(model, 0),
        modifier = Modifier.fillMaxSize()
    ) {
        when {
            // The error widget replaces the content only when nothing is loaded; with an error
            // but, say, two trending entries, the column still shows them.
            trendingState.isError && trendingState.trendingList.isEmpty() && trendingState.animeList.isEmpty() -> {
                ErrorWidget(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    onRetry = LoadAnimeDataRunner(model, 1)
                )
            }

            else -> {

                LazyColumn(modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
                    if (trendingState.trendingList.isNotEmpty()) {
                        item {
                            TrendingSection(
                                pagerState = trendingSectionState,
                                trendingState = modelState,
                                onItemClick = trendingItems
                            )(this)
                        }
                    }

                    // Display top completed anime rows
                    if (topCompletedAnimes.isNotEmpty()) {
                        item {
                            ItemListContent(
                                flags = 0,
                                kind = 0,
                                items = topCompletedAnimes,
                                itemContent = topRatedAnimeItems
                            )(this)
                        }
                    }

                    // Display category anime rows
                    val animeTypes = trendingState.animeList.keys.toList()
                    // One lazy item per anime-map key, with the key as content type so rows of the
                    // same category can reuse compositions; the caller's type-click lambda is
                    // passed through an unchecked cast to a lambda taking Any.
                    items(
                        count = animeTypes.size,
                        contentType = { index -> animeTypes[index] }
                    ) { index ->
                        @Suppress("UNCHECKED_CAST")
                        CategoryRowContent(
                            types = animeTypes,
                            mediaState = modelState,
                            onTypeClick = animeItems as (Any) -> Unit,
                            onItemClick = trendingItems
                        )(this, index)
                    }


                }
            }
        }

        // Drawn after the column inside the box, so it overlays the content; skipped while
        // refreshing so only the pull indicator shows, e.g. isLoading true with isRefreshing true
        // gives no centre spinner.
        if (trendingState.isLoading && !trendingState.isRefreshing) {
            LoadingIndicator(modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center))
        }
    }
}
