package showcase

import androidx.compose.foundation.lazy.LazyListScope
import ui.common.LazyListItemContent
import com.welrevex.core.data.model.movie.MovieResponse

/**
 * Content of the showcase LazyRow, specifically the items.
 */
class ShowCaseRowItems(
    private val movies: List<MovieResponse.Result>,
    private val clickHandler: showcaseComponentMovieCallbackParameter
) : (LazyListScope) -> Unit {

    /**
     * Invoke method to define the items in a LazyRow, one per movie.
     */
    override fun invoke(scope: LazyListScope) {
        // One item per movie. contentType returns null for every index, so all items share one
        // content type and can reuse each other's compositions.
        scope.items(
            movies.size,
            contentType = { index ->
                movies[index]
                // Every movie shares the same (null) content type.
                null
            },
            itemContent = { LazyListItemContent(movies, clickHandler, 5)(this, it) }
        )
    }
}
