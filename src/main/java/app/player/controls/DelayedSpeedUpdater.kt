/*
 * After a 500 ms hold, switches playback to the forward double-tap speed and marks the gesture as
 * a long press, unless seek-back already fired or the press ended.
 */
package app.player.controls

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.updateDelayedSpeedState(
    seekBackTriggered: Ref.BooleanRef,
    longPressTriggered: Ref.BooleanRef,
    onSeekBackStarted: (Float) -> Unit,
    onSeekBackGestureStateChanged: (PlayerUiState) -> Unit,
    doubleTapPressed: State<Boolean>,
    forwardDoubleTapSpeed: State<Float>,
    speed: MutableFloatState,
    seekBack: State<PlayerUiState>
) {
    delay(500)
    // Either condition means the gesture was claimed elsewhere or released before the delay ran
    // out, so nothing changes.
    if (seekBackTriggered.element || !doubleTapPressed.value) return

    longPressTriggered.element = true
    val nextSpeed = forwardDoubleTapSpeed.value
    speed.floatValue = nextSpeed
    onSeekBackStarted(2f)
    onSeekBackGestureStateChanged(seekBack.value.copy(isSpeedBoosted = true))
}
