/*
 * Animates a lazy list to an item, but only for a positive index and a non-empty list.
 */
package app.tv.details

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun <T> ScrollToItemEffect(
    index: Int,
    listState: LazyListState,
    items: List<T>
) {
    if (index > 0 && items.isNotEmpty()) {
        listState.animateScrollToItem(index)
    }
}
