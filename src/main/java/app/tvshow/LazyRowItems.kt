/*
 * Adds one poster item per TV show result to a lazy list, each drawn with variant 1. A poster
 * click wraps the clicked item in a ShowSelectCallback with onItemClick and invokes it at once.
 */
package app.tvshow

import androidx.compose.foundation.lazy.LazyListScope
import app.anime.LazyListLambda
import com.welrevex.core.data.model.tv.TvShowResponse
import showcase.PosterItemContent

internal class LazyRowItems(
    private val items: List<TvShowResponse.Result>,
    private val onItemClick: (id: String?, imdb: String?, blastId: Int?, boxId: String?) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val variant = 1
        scope.items(
            count = items.size,
            key = null,
            contentType = LazyListLambda(items, 20),
            itemContent = { index -> PosterItemContent(
                variant = variant,
                items = items,
                index = index,
                onClick = { ShowSelectCallback(onItemClick, it as TvShowResponse.Result)() }
            ) }
        )
    }
}
