/*
 * Composable wrapper that holds one set of TV show search inputs and forwards all of them,
 * unchanged and in the same order, to TvShowSearchContent when invoked.
 */
package app.search

import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.welrevex.core.data.model.tv.TvShowResponse

/**
 * showEmptyState is passed straight through. In PagerPageContent the matching argument is true
 * while loading or when the query is empty.
 */
class SearchResultsItemsContent(private val query: String, private val pagingItems: LazyPagingItems<TvShowResponse.Result>, private val movieBlastItems: List<TvShowResponse.Result>, private val movieBoxItems: List<TvShowResponse.Result>, private val tvShowItems: List<TvShowResponse.Result>, private val isLoading: Boolean, private val onTvShowClick: TvShowNavigation, private val onMovieBlastClick: MovieBlastSeriesNavigation, private val onMovieBoxClick: MovieBoxSeriesNavigation, private val showEmptyState: Boolean) {
    @Composable
    operator fun invoke() {
        TvShowSearchContent(
            this.query,
            this.pagingItems,
            this.movieBlastItems,
            this.movieBoxItems,
            this.tvShowItems,
            this.isLoading,
            this.onTvShowClick,
            this.onMovieBlastClick,
            this.onMovieBoxClick,
            this.showEmptyState
        )
    }
}
