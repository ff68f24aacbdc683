/*
 * Builds the lazy list for the episodes tab: one header item showing the episode count, then one
 * item per episode, each drawn by EpisodeItemContent with the same captured current-episode and
 * sibling values.
 */
package app.animedetails

import androidx.compose.foundation.lazy.LazyListScope
import kotlin.jvm.internal.Lambda

internal class EpisodeListContent(
    private val episodes: List<*>,
    private val currentNumber: Int?,
    private val siblings: List<*>,
    private val position: Int,
    private val currentIndex: Int?,
    private val onClick: EpisodeClickHandler,
    private val changedFlags: Int,
) : Lambda<Unit>(1), (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Added before the episodes, so the header is the first item in the list.
        scope.item { EpisodesHeader(episodes)(this) }
        // With no key, each item is identified by its position, so inserting an episode shifts the
        // identity of every row after it.
        scope.items(
            count = episodes.size,
            key = null,
            itemContent = { index ->
                EpisodeItemContent(
                    episodes = episodes,
                    currentNumber = currentNumber,
                    siblings = siblings,
                    position = position,
                    currentIndex = currentIndex,
                    onClick = onClick,
                    changedFlags = changedFlags
                )(this, index)
            },
        )
    }
}
