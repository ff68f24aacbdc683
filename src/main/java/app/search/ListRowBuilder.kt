/*
 * Fills a lazy row with one item per movie, handing the content type to LazyListLambda and each
 * item's drawing to LazyListItemContent.
 */
package app.search

import androidx.compose.foundation.lazy.LazyListScope
import app.anime.LazyListLambda
import com.welrevex.core.data.model.movie.MovieResponse
import ui.common.LazyListItemContent

class ListRowBuilder(val movies:List<MovieResponse.Result>, val onMovieClick:(String, String)->Unit) :
    (LazyListScope) -> Unit {
        override fun invoke(scope: LazyListScope) {
            // An empty movies list adds no items.
            scope.items(
                count = movies.size,
                contentType = LazyListLambda(movies, 14),
                itemContent = { LazyListItemContent(movies, onMovieClick, 3)(this, it) }
            )
        }
}
