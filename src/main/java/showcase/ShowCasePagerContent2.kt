/*
 * Shows the given movie list as a horizontal pager whose pages are drawn by ShowCasePagerContent.
 * The pagerState supplied at construction both drives the pager and is handed to every page along
 * with the other state and the view model.
 */
package showcase

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.torrvilla.model.ShowCaseModel
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel

internal class ShowCasePagerContent2(
    private val onMovieClick: (
        tmdbId: String?,
        imdbId: String?,
        mb2Id: Int?,
        mbId: String?
    ) -> Unit,
    private val pagerState: PagerState,
    private val tooltipState: TooltipState,
    private val uiState: State<ShowCaseModel>,
    private val viewModel: ShowCaseScreenViewModel,
    private val items : List<MovieResponse.Result>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // A horizontal padding of 32 dp insets the current page so parts of neighbouring pages
        // stay visible at the edges.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 32.dp),
            pageContent = { page ->
                ShowCasePagerContent(items, uiState, onMovieClick, pagerState, tooltipState, viewModel, page)
            }
        )
    }
}
