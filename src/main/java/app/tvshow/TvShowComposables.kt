/*
 * Builds the TV show screen from the view model's state flow. TvShowScreen picks the carousel
 * source list, drives a persistent streaming tooltip from two state flags, wraps the content in
 * pull-to-refresh and shows a config-failure effect. Refresh and retry both call getConfig, and
 * the result updaters clear isLoading, which ends the refresh indicator. PlayIconOverlay and the
 * two section composables draw reusable pieces. The sections hand their list to a row-item builder
 * applied inside a LazyRow.
 */
package app.tvshow

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.ConfigFailedEffect
import theme.ThemeColors
import showcase.ConfigFailedHandler
import theme.ColorPalette
import theme.AppTheme
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TvShowScreen(list: List<PlaybackProgressEntity>, onContinueWatchingClick: (PlaybackProgressEntity) -> Unit, onItemClick: (String?, String?, Int?, String?) -> Unit, onViewAll: (String) -> Unit) {
    val viewModel: TvShowViewModel = viewModel()
    val state by viewModel.state.collectAsState()

    // The safe cast gives null when the context is not an Activity, and that null is passed on to
    // the failure handler.
    val activity = LocalContext.current as? Activity

    // The first non-empty list wins. For example, with top series empty and featured holding 5
    // items, the carousel shows those 5. When both are empty, it shows trending, which may also be
    // empty.
    val topSeries: List<TvShowResponse.Result> =
        when {
            state.mbBoxTopSeries.isNotEmpty() ->
                state.mbBoxTopSeries
            state.mbFeaturedSeries.isNotEmpty() ->
                state.mbFeaturedSeries
            else ->
                // fallback to the trending list
                state.trendingList
        }


    // This is true exactly when topSeries came from the first or second branch above, not from the
    // trending fallback.
    val isMbFeaturedPool =
        state.mbBoxTopSeries.isNotEmpty() ||
                state.mbFeaturedSeries.isNotEmpty()

    // Pager for featured/top series carousel
    val pagerState = rememberPagerState { topSeries.size }

    // Observe the settled page of the featured carousel
    LaunchedEffect(pagerState) {
        snapshotFlow {
            pagerState.settledPage
        }.collect {
        }
    }
    // A persistent tooltip stays open until dismiss is called rather than hiding itself after a
    // timeout.
    val tooltipState = rememberTooltipState(
        isPersistent = true
    )

    // A change to either key cancels the running block and starts it again, so a pending delay is
    // dropped and the new flags decide.
    LaunchedEffect(
        isMbFeaturedPool,
        state.shouldShowStreamingTooltip
    ) {

        if (
            isMbFeaturedPool &&
            state.shouldShowStreamingTooltip
        ) {

            // The tooltip appears 400 ms after both conditions hold. If a key changes first, the
            // delay is cancelled and show is skipped.
            delay(400)

            tooltipState.show()
        } else {

            // This also runs when the list falls back to trending, so the tooltip closes even if
            // it was never dismissed by the user.
            tooltipState.dismiss()
        }
    }


    // ------------------------------------------------------------
// PULL TO REFRESH
// ------------------------------------------------------------
    PullToRefreshBox(
        isRefreshing = state.isLoading,
        onRefresh = { viewModel.getConfig() },
        modifier = Modifier.fillMaxSize()
    ) {


        // ------------------------------------------------------------
// MAIN CONTENT
// ------------------------------------------------------------
   TvShowPullContent(
       topSeries = topSeries,
       list = list,
       onContinueWatchingClick = onContinueWatchingClick,
       pagerState = pagerState,
       isMbFeaturedPool = isMbFeaturedPool,
       onFeaturedSeriesClick = onItemClick,
       tooltipState = tooltipState,
       viewModel = viewModel,
       onItemClick = onItemClick,
       state = state,
       onViewAll = onViewAll,

   )

    }

// ------------------------------------------------------------
// CONFIG FAILURE UI
// ------------------------------------------------------------
    if (state.onConfigFailed) {
        // This is composed only while onConfigFailed is set. Retry calls the same getConfig that
        // pull-to-refresh uses.
        ConfigFailedEffect(
            onRetry = viewModel::getConfig,
            onFailed = ConfigFailedHandler(
                activity
            )
        )
    }




}
/**
 * Draws a 36 dp circle filled with 60% opaque black, with a 24 dp white play icon centred in it.
 */
@Composable
fun PlayIconOverlay(
    modifier: Modifier
) {

    Box(
        modifier = modifier
            .size(36.dp)
            .background(
                color = Color.Black.copy(alpha = 0.6f),
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {

        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = "Streamable",
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
    }
}
/**
 * Shows a padded section title above a horizontal lazy row of the given items.
 */
@Composable
fun SeriesSection(
    title: String,
    items: List<TvShowResponse.Result>,
    onItemClick: (String?, String?, Int?, String?) -> Unit,
) {

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = title,
            modifier = Modifier.padding(10.dp),
            color = ThemeColors.adjustColor(ColorPalette.sectionTitle, 50),
            style = AppTheme.AppTypography.headlineSmall
        )

        LazyRow {

            // The builder is constructed first and then invoked with the LazyRow's list scope,
            // which adds the row items.
            LazyRowItems(
                items = items,
                onItemClick = onItemClick
            )(this)
        }
    }
}
/**
 * This has the same title layout as SeriesSection, but its row is filled by a different item
 * builder.
 */
@Composable
fun StreamableSeriesSection(
    title: String,
    items: List<TvShowResponse.Result>,
    onItemClick: (String?, String?, Int?, String?) -> Unit
) {

    Column {

        Text(
            text = title,
            modifier = Modifier.padding(10.dp),
            color = ThemeColors.adjustColor(ColorPalette.sectionTitle, 50),
            style = AppTheme.AppTypography.headlineSmall
        )

        LazyRow {

           // The arguments are passed by position here, in the order items then onItemClick.
           LazyRowItemsSecond(
               items,
               onItemClick
           )(this)
        }
    }
}
