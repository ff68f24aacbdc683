package app.anime

import androidx.compose.foundation.lazy.LazyListScope
import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.core.data.model.anime.HiAnimeItem

/**
 * Adds one anime card per item to a lazy list. Every row shares the same category and click
 * handler.
 */
class AnimeTypeRowsContent(
    private val items: List<HiAnimeItem>,
    private val types: AnimeTypes,
    private val onItemClick: (Any?, Any?, Any?) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = items.size,
            itemContent = { index ->
                LazyItemContent(
                    onAnimeClick = onItemClick,
                    items = items,
                    type = types
                )(this, index)
            }
        )
    }
}
