/*
 * Draws a horizontally paged row of TV show cards, one page per entry of items, with 32dp side
 * padding so neighbouring pages peek in. Each card reports the show's id, imdbId, movieBlastId and
 * movieBoxId through onClick when tapped. When showControls is set, a centred button is laid over
 * each card. Only the page equal to pagerState.currentPage wraps that button in a rich tooltip
 * bound to the shared tooltipState and viewModel, so at most one TooltipBox uses that state at a
 * time.
 */
package app.tvshow

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import ui.common.CardItem

internal class PagerItemContent(
    private val pagerState: PagerState,
    private val items: List<TvShowResponse.Result>,
    private val showControls: Boolean,
    private val onClick: (String?, String?, Int?, String?) -> Unit,
    private val tooltipState: TooltipState,
    private val viewModel: TvShowViewModel,
) {

    @OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 32.dp, vertical = 0.dp),
        ) { page: Int ->
            val item = items.getOrNull(page)
            // Because item comes from getOrNull, a page index past the end of items gives null,
            // and every field read below falls back to "" or null instead of throwing.
            val imageUrl: String =
                when {
                    // With controls the poster path is used as given; otherwise it is treated as
                    // relative and appended to a fixed w500 image base, so "/abc.jpg" becomes base
                    // plus "/abc.jpg" and a null path leaves just the base.
                    showControls -> item?.posterPath ?: ""
                    else -> "https://image.tmdb.org/t/p/w500${item?.posterPath ?: ""}"
                }

            Box(contentAlignment = Alignment.TopStart) {
                // Padding comes before clickable in the chain, so the tappable area is the card
                // inside the 10dp margin of the 300dp-tall slot.
                CardItem(
                    imageUrl = imageUrl,
                    title = item?.name ?: "",
                    titleStyle = MaterialTheme.typography.headlineMedium,
                    modifier =
                        Modifier
                            .height(300.dp)
                            .padding(10.dp)
                            .clickable(
                                onClick =
                                    ResultIdsClickWithImdb(onClick, item),
                            ),
                )

                if (showControls) {
                    // matchParentSize with the same 10dp padding makes the overlay cover exactly
                    // the card's area, and the button sits in its centre.
                    Box(
                        modifier = Modifier.matchParentSize().padding(10.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Other pages that are still composed take the else branch, so they never
                        // attach to the single tooltipState.
                        if (page == pagerState.currentPage) {
                            val pos =
                                TooltipDefaults.rememberRichTooltipPositionProvider()
                            TooltipBox(
                                positionProvider = pos,
                                tooltip = { TooltipBoxContent(tooltipState, viewModel)(this) },
                                state = tooltipState,
                                content = { CircleIconButton(onSelected = onClick, result = item)() },
                            )
                        } else {
                            // This is a 56dp circle filled with black at 60% alpha. It passes the
                            // ids in the same order as the card click: the numeric id as a string,
                            // then imdbId, movieBlastId and movieBoxId.
                            IconButton(
                                onClick = {
                                    onClick(
                                        item?.id?.toString(),
                                        item?.imdbId,
                                        item?.movieBlastId,
                                        item?.movieBoxId,
                                    )
                                },
                                modifier =
                                    Modifier
                                        .size(56.dp)
                                        .background(Color.Black.copy(0.6f), CircleShape),
                            ) {
                                CastItemUpdater.iconContent()
                            }
                        }
                    }
                }
            }
        }
    }
}
