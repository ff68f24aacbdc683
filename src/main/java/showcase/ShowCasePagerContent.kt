/*
 * Renders one pager page: a poster card for the movie at index page and, once any of the
 * showcase's three lists has entries, a centered round icon button over it. Only the page equal to
 * pagerState.currentPage wraps that button in a TooltipBox driven by the shared tooltipState;
 * other pages get a plain button. The card and both button kinds send the same movie ids to
 * movieClickHandler, each through its own callback class.
 */
package showcase

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.common.CardItem
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.torrvilla.model.ShowCaseModel
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel

/**
 * Extension function to PagerScope to define the content of each page in the ShowCase's HorizontalPager.
 * It displays the movie poster and an icon button.
 */
@Composable
fun PagerScope.ShowCasePagerContent(
    movies: List<MovieResponse.Result>,
    showCaseState: State<ShowCaseModel>,
    movieClickHandler: showcaseComponentMovieCallbackParameter,
    pagerState: PagerState,
    tooltipState: TooltipState,
    viewModel: ShowCaseScreenViewModel,
    page: Int
) {
    // getOrNull keeps an out-of-range page from throwing; a null movie then gives an empty title
    // and poster path and null ids.
    val movie = movies.getOrNull(page)
    // Default mode holds only when mb2CinemaMovies, mb2TrendingMovies and featuredMovies are all
    // empty; one non-empty list is enough to leave it.
    val isDefaultMode = showCaseState.value.mb2CinemaMovies.isEmpty() &&
            showCaseState.value.mb2TrendingMovies.isEmpty() &&
            showCaseState.value.featuredMovies.isEmpty()

    // In default mode posterPath is treated as relative and appended to a fixed image base, so
    // "/p.jpg" yields the base followed by "/p.jpg"; a missing path leaves just the base.
    var path = if (isDefaultMode) {
        "https://image.tmdb.org/t/p/w500${movie?.posterPath.orEmpty()}"
    } else {
        // Otherwise posterPath is taken as the complete image URL, or an empty string when it is
        // null.
        movie?.posterPath.orEmpty()
    }

    Box(contentAlignment = Alignment.TopStart) {
        CardItem(
            imageUrl = path,
            title = movie?.title.orEmpty(),
            titleStyle = MaterialTheme.typography.headlineMedium,
            modifier = Modifier
                .height(300.dp)
                .padding(10.dp)
                .clickable(onClick = MovieIdsCallback(movieClickHandler, movie))
        )

        // In default mode only the card is drawn, with no button and no tooltip.
        if (!isDefaultMode) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .padding(10.dp),
                contentAlignment = Alignment.Center
            ) {
                // Reading currentPage here makes the page recompose when the pager moves, which
                // moves the tooltip anchor to the new page.
                val isCurrentPage = (page == pagerState.currentPage)
                if (isCurrentPage) {
                    // Only the current page builds this TooltipBox, so a single box at a time is
                    // bound to tooltipState.
                    TooltipBox(
                        positionProvider = TooltipDefaults.rememberRichTooltipPositionProvider(),
                        tooltip = {
                            RichTooltipContent(
                                tooltipState = tooltipState,
                                viewModel = viewModel
                            )
                        },
                        state = tooltipState,
                        content = {
                            MovieIconButtonOverlay(
                                clickHandler = movieClickHandler,
                                movie = movie
                            )
                        }
                    )
                } else {
                    // Standard Icon Button on other pages
                    IconButton(
                        onClick = MovieIdsCallbackSecond(
                            callback = movieClickHandler,
                            movie = movie
                        ),
                        modifier = Modifier
                            .size(56.dp)
                            .background(Color.Black.copy(alpha = 0.6f), CircleShape)
                            .align(Alignment.Center),
                        content = { MovieButtonLabel.pageIcon() }
                    )
                }
            }
        }
    }
}
