/*
 * Supplies LazyColumn content: it reads the current result list from itemsState and emits one item
 * per entry, each drawn by a new SubtitleResultItemContent.
 */
package ui.videoplayer.dialogs

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

/**
 * LazyColumn content that lists the subtitle results.
 */
internal class SubtitleResultListBuilder(
    private val itemsState: MutableState<List<SubtitleInfo>>,
    private val onSelect: Function3<*, *, *, *>,
    private val onRetry: () -> Unit,
    private val changedFlags: Int,
) : Function1<LazyListScope, Any> {
    override fun invoke(scope: LazyListScope): Any {
        // Read inside the content lambda, so replacing the list rebuilds the items.
        val items = itemsState.value
        val size = items.size
        // With key null, items are keyed by position; an empty list gives count 0 and no rows.
        scope.items(
            count = size,
            key = null,
            contentType = { null },
            itemContent = { index -> SubtitleResultItemContent(items, onSelect, onRetry, changedFlags)(this, index) },
        )
        return Unit
    }
}
