package app.player.controls

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Shows the indicator at once, or hides it after a 1500 ms delay.
 */
suspend fun IndicatorAutoHide(state: MutableState<Boolean>, show: Boolean) {
    if (show) {
        state.value = true
    } else {
        // The delay can be cancelled, so a restarted effect skips the hide.
        delay(1500)
        state.value = false
    }
}
