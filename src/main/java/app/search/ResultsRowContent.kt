/*
 * Adds one lazy-list item per entry with no keys, so items are tracked by position;
 * LazyListItemContent draws each item with the TV show click handler.
 */
package app.search

import androidx.compose.foundation.lazy.LazyListScope
import app.anime.LazyListLambda
import ui.common.LazyListItemContent

class ResultsRowContent(private val items: List<Any>, private val onTvShowClick: TvShowNavigation) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        p1.items(
            count = this.items.size,
            key = null,
            contentType = LazyListLambda(this.items, 15),
            itemContent = { LazyListItemContent(items, onTvShowClick, 4)(this, it) }
        )
    }
}
