/*
 * Fills a lazy list scope with one item per related movie, building each item's content from the
 * list and the navigation callback it holds.
 */
package ui.common

import androidx.compose.foundation.lazy.LazyListScope
import app.anime.LazyListLambda
import app.moviedetails.NavigateToMovieDetails
import com.welrevex.core.data.model.movie.RelatedMovies

class ContinueWatchingRowContent(
    val list: List<RelatedMovies.Result>,
    val navigate: NavigateToMovieDetails,
) : (LazyListScope) -> Unit {
    public override fun invoke(scope: LazyListScope) {
        // The key argument is null, so items are identified by position; the third argument
        // supplies each index's content type.
        scope.items(
            list.size,
            null,
            LazyListLambda(list, 6),
            // Item content: the related-movie card of LazyListItemContent
            { index -> LazyListItemContent(list, navigate, 1)(this, index) },
        )
    }
}
