/*
 * Drives SeekIndicator through a remembered flag that IndicatorAutoHide turns on at once when
 * visible becomes true and off 1500 ms after it becomes false.
 */
package app.player.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** Seek indicator that stays on screen for a short while after [visible] turns false. */
@Composable
fun SeekIndicatorLambda(
    position: Long,
    seekOffset: Long,
    visible: Boolean,
    modifier: Modifier = Modifier
) {
    val shown = remember { mutableStateOf(false) }
    // Keyed on visible, so turning true again cancels a pending hide delay.
    LaunchedEffect(visible) {
        IndicatorAutoHide(shown, visible)
    }
    AnimatedVisibility(visible = shown.value, modifier = modifier) {
        SeekIndicator(position = position, seekOffset = seekOffset)
    }
}
