/*
 * Wraps DoubleTapIndicator in AnimatedVisibility, so it animates in once a side is set and out
 * when the side becomes null.
 */
package app.player.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.player.controls.DoubleTapSide

/** Shows the double-tap indicator while a direction is set. */
@Composable
fun DoubleTapIndicatorLambda(
    direction: DoubleTapSide?,
    seconds: Long,
    modifier: Modifier = Modifier
) {
    AnimatedVisibility(visible = direction != null, modifier = modifier) {
        // Content still composes during the exit animation, when direction is already null.
        DoubleTapIndicator(direction = direction, seconds = seconds)
    }
}
