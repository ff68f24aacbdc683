/*
 * Adds one poster item per TV show result to a lazy list, drawn with variant 2. Clicks go through
 * ShowSelectCallback to onItemClick.
 */
package app.tvshow

import androidx.compose.foundation.lazy.LazyListScope
import app.anime.LazyListLambda
import com.welrevex.core.data.model.tv.TvShowResponse
import showcase.PosterItemContent

internal class LazyRowItemsSecond(
    private val items: List<TvShowResponse.Result>,
    private val onItemClick: (id: String?, imdb: String?, blastId: Int?, boxId: String?) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val variant = 2
        scope.items(
            count = items.size,
            key = null,
            contentType = LazyListLambda(items, 21),
            itemContent = { index -> PosterItemContent(
                variant = variant,
                items = items,
                index = index,
                onClick = { ShowSelectCallback(onItemClick, it as TvShowResponse.Result)() }
            ) }
        )
    }
}
