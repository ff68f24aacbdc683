/*
 * Hosts the showcase home screen. It reads the view model's state, picks one list to drive the
 * header pager, and writes the pager's settled page back into state. It also schedules the
 * persistent streaming tooltip, wraps the content in pull-to-refresh that calls refresh, and shows
 * a config failure effect. MovieBlastSection draws one titled horizontal row whose button reports
 * its movie type.
 */
package showcase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.ConfigFailedEffect
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import kotlinx.coroutines.flow.update
import theme.AppTypography
import theme.ColorPalette
import theme.ThemeColors

@Composable
fun ShowCaseScreen(
    list: List<PlaybackProgressEntity>,
    onContinueWatchingClick: (PlaybackProgressEntity) -> Unit,
    onMovieClick: showcaseComponentMovieCallbackParameter,
    onViewAllClick: (MovieTypes) -> Unit
) {
    val viewModel: ShowCaseScreenViewModel = viewModel()
    // The State object itself is passed down to AnimeDetailsComponents, while state reads its
    // current value here.
    val uiState = viewModel.state.collectAsState()
    val state by uiState
    // The cast yields null when the context is not an Activity, and the result is only handed to
    // ConfigFailedHandler.
    val activity = LocalContext.current as? android.app.Activity

    // Determine which movie list to use for the pager
    // Priority: cinema > MB2 trending > featured > trending list
    val mb2CinemaMovies = when {
        // For example, with empty cinema and MB2 trending lists but five featured movies, the
        // pager gets five pages from featuredMovies.
        state.mb2CinemaMovies.isNotEmpty() -> state.mb2CinemaMovies
        state.mb2TrendingMovies.isNotEmpty() -> state.mb2TrendingMovies
        state.featuredMovies.isNotEmpty() -> state.featuredMovies
        else -> state.trendingList
    }

    // Pager state with the page count of the selected list
    val pagerState = rememberPagerState { mb2CinemaMovies.size }

    // Track pager page changes to sync the view model's currentPage
    LaunchedEffect(pagerState) {
        // settledPage changes only once a swipe comes to rest, so pages passed mid-swipe never
        // reach currentPage.
        snapshotFlow { pagerState.settledPage }.collect { currentPage ->
            viewModel.state.update { it.copy(currentPage = currentPage) }
        }
    }

    // isPersistent keeps the tooltip open instead of hiding it after a timeout.
    val tooltipState = rememberTooltipState(isPersistent = true)

    // Both conditions are keys, so the effect restarts when either changes. A change during the
    // 800 ms wait cancels the pending show.
    LaunchedEffect(state.featuredMovies.isNotEmpty(), state.shouldShowStreamingTooltip) {
        if (state.featuredMovies.isNotEmpty() && state.shouldShowStreamingTooltip) {
            kotlinx.coroutines.delay(800)
            tooltipState.show()
        }
    }


    // The spinner follows state.isRefreshing, so it stays visible until the view model clears that
    // flag.
    PullToRefreshBox(
        isRefreshing = state.isRefreshing,
        onRefresh = viewModel::refresh,
        modifier = Modifier.fillMaxSize()
    ) {
        AnimeDetailsComponents(uiState, mb2CinemaMovies, list, pagerState, onContinueWatchingClick, tooltipState, viewModel, onMovieClick, onViewAllClick)
    }

    if (state.showConfigError) {
        ConfigFailedEffect(
            onRetry = { viewModel.onConfigFailure() },
            onFailed = ConfigFailedHandler(activity)
        )
    }
}

/**
 * Shows a titled row of movies. A null movies list renders as an empty row, and the button passes
 * the row's movieType to onMovieSelect.
 */
@Composable
fun MovieBlastSection(
    title: String,
    movies: List<MovieResponse.Result>?,
    movieType: MovieTypes,
    onMovieClick: showcaseComponentMovieCallbackParameter,
    onMovieSelect: (MovieTypes) -> Unit
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(10.dp),
                color = ThemeColors.withAlpha(ColorPalette.onSurface, 50),
                style = AppTypography.headlineSmall
            )
            TextButton(onClick = { onMovieSelect.invoke(movieType) }) {
                MovieButtonLabel()
            }
        }

        // Items come from ShowCaseRowItems; onMovieClick opens each item's details.
        LazyRow {
            // ShowCaseRowItems yields a function that is called with this LazyRow's scope to add
            // the items.
            ShowCaseRowItems(movies.orEmpty(), onMovieClick)(this)
        }
    }
}
