/*
 * Builds the TV tab's single lazy column from a TvShowModel snapshot. Its fixed order is an error
 * item, the featured pager, continue watching, six MovieBox and MovieBlast rows, then three TMDB
 * rows. The MovieBox and MovieBlast rows read their data through a State holder, while the
 * featured pager and the TMDB rows use the lists passed in.
 */
package app.tvshow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.core.data.model.tv.TvShowTypes
import com.welrevex.torrvilla.model.TvShowModel
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import navigation.MainStateLambda
import theme.AppTheme
import theme.ColorPalette
import theme.ThemeColors
import ui.common.ContinueWatchingSection
import ui.common.ErrorWidget

/**
 * Scrolling body of the TV tab: the featured carousel, continue watching, the MovieBox and
 * MovieBlast rows (ShowRowSection kinds 0 to 5), then the TMDB lists with "View All". Empty rows
 * are left out.
 */
@Composable
fun TvShowPullContent(
    topSeries: List<TvShowResponse.Result>,
    list: List<PlaybackProgressEntity>,
    onContinueWatchingClick: (PlaybackProgressEntity) -> Unit,
    pagerState: PagerState,
    isMbFeaturedPool: Boolean,
    onFeaturedSeriesClick: (String?, String?, Int?, String?) -> Unit,
    tooltipState: TooltipState,
    viewModel: TvShowViewModel,
    onItemClick: (String?, String?, Int?, String?) -> Unit,
    state: TvShowModel,
    onViewAll: (String) -> Unit,
) {
    // Wraps the latest state in a State holder, so the row sections read the current model instead
    // of capturing an older snapshot.
    val modelState = rememberUpdatedState(state)
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The error item needs a failure plus empty featured and TMDB lists; the MovieBox and
        // MovieBlast lists are not checked. Retry reloads through getConfig.
        if (state.isTvShowFailed && topSeries.isEmpty() && state.tvShowList.isEmpty()) {
            item { ErrorWidget(modifier = Modifier.fillMaxWidth(), onRetry = { viewModel.getConfig() }) }
        }
        if (topSeries.isNotEmpty()) {
            // mb lists carry full poster URLs, so they get the controls and no image base.
            item { PagerItemContent(pagerState, topSeries, isMbFeaturedPool, onFeaturedSeriesClick, tooltipState, viewModel)(this) }
        }
        // Added on every pass, whether or not the progress list is empty.
        item { ContinueWatchingSection(list, onContinueWatchingClick) }
        // The index in this list is the kind handed to ShowRowSection, so 0 is South Indian and 5
        // is popular series. Reordering the list changes which row each kind draws. The lambda's
        // list shadows the progress-list parameter.
        listOf(
            state.mbBoxSouthIndian, state.mbBoxIndianDrama, state.mbBoxKoreanDrama,
            state.mbBoxRealityTv, state.mbRecommendedSeries, state.mbPopularSeries
        ).forEachIndexed { kind, list ->
            if (list.isNotEmpty()) item { ShowRowSection(kind, onItemClick, modelState)(this) }
        }
        // TMDB rows follow this fixed order, and a type missing from the map counts as empty.
        for (type in listOf(TvShowTypes.POPULAR, TvShowTypes.TOP_RATED, TvShowTypes.ON_THE_AIR)) {
            val list = state.tvShowList[type].orEmpty()
            if (list.isEmpty()) continue
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Underscores in the type value become spaces before WordCapitalizer, so a
                    // value such as "top_rated" is passed in as "top rated".
                    Text(
                        text = WordCapitalizer(type.value.replace("_", " ")),
                        modifier = Modifier.padding(10.dp),
                        color = ThemeColors.adjustColor(ColorPalette.sectionTitle, 50),
                        style = AppTheme.AppTypography.headlineSmall
                    )
                    TextButton(onClick = MainStateLambda(20, onViewAll, type)) { ViewAllButtonLambda.instance(this) }
                }
                // The header and its row share one lazy item, so they scroll in and out together.
                LazyRow { LazyRowItems(list, onItemClick)(this) }
            }
        }
    }
}
