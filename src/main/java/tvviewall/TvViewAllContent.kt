/*
 * Renders a paged list of TV shows as a three-column grid, choosing what to show from the paging
 * refresh state. A loading refresh shows a centered spinner, a failed refresh shows an error
 * widget whose retry re-runs the refresh, and a finished refresh with no items shows an empty
 * message. Otherwise each loaded show becomes a 120 by 180 dp poster card that navigates to the
 * details route with the show's id, and a loading footer follows while the next page loads.
 */
package tvviewall

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.torrvilla.model.ScreenNames
import ui.common.CardItem
import ui.common.ErrorWidget
import ui.common.LoadingIndicator
import theme.ThemeColors
import theme.ColorPalette

@Composable
fun TvViewAllContent(
    items: LazyPagingItems<TvShowResponse.Result>,
    navController: NavController,
    paddingValues: PaddingValues
) {
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(paddingValues),
        contentAlignment = Alignment.TopStart
    ) {
        // The branch is chosen by the refresh state alone; the append state matters only for the
        // footer inside the grid below.
        when (items.loadState.refresh) {
            is LoadState.Loading -> {
                LoadingIndicator(
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center)
                )
            }
            is LoadState.Error -> {
                // items.refresh() restarts loading from the first page, so refresh returns to
                // Loading and this branch gives way to the spinner.
                ErrorWidget(
                    onRetry = { items.refresh() },
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center)
                )
            }
            else -> {
                // Reached when refresh is NotLoading; an itemCount of 0 here means the completed
                // load returned no shows.
                if (items.itemCount == 0) {
                    Text(
                        "No TV shows found",
                        modifier = Modifier.fillMaxWidth().align(Alignment.Center).padding(16.dp),
                        color = ThemeColors.withAlpha(
            ColorPalette.onSurface, 400),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge
                    )
                } else {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier.padding(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Reading items[index] returns the loaded show and lets the pager load
                        // further pages as the end nears; a null entry, such as a placeholder,
                        // renders nothing in its slot.
                        items(items.itemCount) { index ->
                            items[index]?.let { tvShow ->
                                CardItem(
                                    imageUrl = tvShow.posterPath ?: "",
                                    title = tvShow.name ?: "",
                                    titleStyle = MaterialTheme.typography.bodySmall,
                                    modifier =
                                        Modifier
                                            .width(120.dp)
                                            .height(180.dp)
                                            .clickable {
                                                // For a show with id 42, this appends "?movieId=42"
                                                // to the TvShowDetails route.
                                                val encodedUrl =
                                                    ScreenNames.TvShowDetails().route + "?movieId=" + tvShow.id
                                                navController.navigate(encodedUrl)
                                            }
                                )
                            }
                        }
                        items.apply {
                            when {
                                // While the next page is appending, one extra grid item holding
                                // the loading indicator follows the cards; it goes away once
                                // append leaves Loading.
                                loadState.append is LoadState.Loading ->
                                    {
                                        item(content = ItemSpacerLambda.instance)
                                    }

                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }
}
