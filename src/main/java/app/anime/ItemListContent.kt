/*
 * Draws the continue-watching section inside a lazy list item. It picks a branch by kind and hands
 * the playback progress entries and the per-item callback straight to ContinueWatchingSection.
 */
package app.anime

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import ui.common.ContinueWatchingSection

class ItemListContent(
    // Change flags of the enclosing composable call.
    private val flags: Int,
    private val kind: Int,
    private val items: List<PlaybackProgressEntity>,
    private val itemContent: (PlaybackProgressEntity) -> Unit,
) {


    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
    ) {
        // 0: anime screen, 1: showcase screen, else: TV show screen
        when (kind) {
            0 -> ContinueWatchingSection(items, itemContent)
            1 -> ContinueWatchingSection(items, itemContent)
            else -> ContinueWatchingSection(items, itemContent)
        }
    }
}
