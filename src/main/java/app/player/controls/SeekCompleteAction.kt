/*
 * Ends a scrub gesture by turning the fraction held in progress into a position, sending it to
 * onSeek, then clearing scrubbing.
 */
package app.player.controls

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

class SeekCompleteAction(
    val onSeek: (Long) -> Unit,
    val duration: Long,
    val progress: MutableFloatState,
    val scrubbing: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // For example, a progress of 0.25 with a duration of 200000 seeks to 50000; toLong drops
        // any fractional part.
        onSeek((progress.floatValue * duration).toLong())
        scrubbing.value = false
    }

}
