/*
 * Maps a list index to a playback-progress entity id when kind is 0; any other kind yields null.
 */
package ui.common

import com.welrevex.core.data.db.entity.PlaybackProgressEntity

class PlaybackEntityIdSelector(
    private val kind: Int,
    private val entities: List<Any?>
) : (Int) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any? =
        when (kind) {
            // Throws if that element is not a PlaybackProgressEntity.
            0 -> (entities[index] as PlaybackProgressEntity).id
            else -> {
                entities[index]
                null
            }
        }
}
