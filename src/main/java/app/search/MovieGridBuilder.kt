/*
 * Fills a lazy grid with one MovieGridItem per paged movie, sized by itemCount, so the grid grows
 * as LazyPagingItems loads more pages.
 */
package app.search

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.paging.compose.LazyPagingItems
import com.welrevex.core.data.model.movie.MovieResponse

class MovieGridBuilder(val movies:LazyPagingItems<MovieResponse.Result>, val onClick:(String, String)-> Unit) :
    (LazyGridScope) -> Unit {
        override fun invoke(scope: LazyGridScope) {
            scope.items(
                count = movies.itemCount,
                itemContent = { index -> MovieGridItem(movies, onClick, index) }
            )
        }
}
