/*
 * Flips the expanded boolean and sets changed on the ExpandState. Both variants do the same thing:
 * the value is inverted (false becomes true, true becomes false) and changed is set to true
 * whichever way it flipped.
 */
package app.moviedetails

import androidx.compose.runtime.MutableState
import constraints.ExpandState

internal class ToggleExpandedAction(
    private val expandedState: MutableState<Boolean>,
    private val expandState: ExpandState,
    private val variant: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (this.variant) {
            0 -> {
                this.expandedState.value = !this.expandedState.value
                this.expandState.changed = true
            }

            else -> {
                this.expandedState.value = !this.expandedState.value
                this.expandState.changed = true
            }
        }
    }
}
