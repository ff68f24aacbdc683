package app.anime

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Draws the item at an index of a lazy list; the list calls it from its itemContent. */
interface IndexedItemContent {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int)
}
