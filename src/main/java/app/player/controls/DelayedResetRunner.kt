/*
 * Waits 300 ms, then calls onReset and zeroes the counter only if exactly one click is still
 * recorded.
 */
package app.player.controls

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.runDelayedReset(
    onReset: () -> Unit,
    clickCount: MutableIntState
) {
    delay(300)
    if (clickCount.intValue == 1) {
        onReset()
        clickCount.intValue = 0
    }
}
