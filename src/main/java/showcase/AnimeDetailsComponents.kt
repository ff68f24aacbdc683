/*
 * Picks what the Movies tab shows from one ShowCaseModel snapshot. Loading is checked before the
 * error, and the error widget's retry calls viewModel.refresh. Otherwise a LazyColumn lists, in
 * order: the featured pager, continue watching, then fixed rows, each added only when its list has
 * items. ShowCaseMovieRows is picked by index: 0 for mb2 trending, 1 for Bollywood and 2 for
 * Hollywood. The remaining rows follow state.movieTypes in order, one for each type that has
 * movies.
 */
package showcase

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.torrvilla.model.ShowCaseModel
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import ui.common.ContinueWatchingSection
import ui.common.ErrorWidget
import ui.common.LoadingIndicator

/**
 * Body of the Movies tab: loading, the all-sources-failed error with its retry, or the featured
 * pager, continue watching and one row a list (rows with no movies are left out).
 */
@Composable
fun AnimeDetailsComponents(
    uiState: State<ShowCaseModel>,
    pagerMovies: List<MovieResponse.Result>,
    continueWatching: List<PlaybackProgressEntity>,
    pagerState: PagerState,
    onContinueWatchingClick: (PlaybackProgressEntity) -> Unit,
    tooltipState: TooltipState,
    viewModel: ShowCaseScreenViewModel,
    onMovieClick: showcaseComponentMovieCallbackParameter,
    onViewAllClick: (MovieTypes) -> Unit,
) {
    // Reading uiState.value here makes the whole body recompose on every state change.
    val state = uiState.value
    when {
        state.isLoading -> LoadingIndicator(Modifier.fillMaxSize())
        // hasError counts only when isLoading is false.
        state.hasError -> ErrorWidget(Modifier.fillMaxSize(), viewModel::refresh)
        else -> LazyColumn(Modifier.fillMaxSize()) {
            if (pagerMovies.isNotEmpty()) item {
                // The returned content is invoked with this item's scope.
                ShowCasePagerContent2(onMovieClick, pagerState, tooltipState, uiState, viewModel, pagerMovies)(this)
            }
            // Added on every successful load, even when continueWatching is empty.
            item { ContinueWatchingSection(continueWatching, onContinueWatchingClick) }
            if (state.mb2TrendingMovies.isNotEmpty()) item { ShowCaseMovieRows(onMovieClick, onViewAllClick, uiState, 0)(this) }
            if (state.mbLatestMovies.isNotEmpty()) item { LatestMoviesRow(state.mbLatestMovies, onMovieClick, onViewAllClick)(this) }
            if (state.mbTrendingMovies.isNotEmpty()) item { MovieTrendingRow(state.mbTrendingMovies, onMovieClick, onViewAllClick)(this) }
            if (state.mb2BollywoodMovies.isNotEmpty()) item { ShowCaseMovieRows(onMovieClick, onViewAllClick, uiState, 1)(this) }
            if (state.mb2HollywoodMovies.isNotEmpty()) item { ShowCaseMovieRows(onMovieClick, onViewAllClick, uiState, 2)(this) }
            // Types whose list is null or empty get no row. The title passed to CapitalizeWord is
            // the type's value with underscores as spaces, so "top_rated" becomes "top rated".
            items(state.movieTypes.filter { !state.movieList[it].isNullOrEmpty() }) { type ->
                MovieBlastSection(CapitalizeWord(type.value.replace("_", " ")), state.movieList[type], type, onMovieClick, onViewAllClick)
            }
        }
    }
}
