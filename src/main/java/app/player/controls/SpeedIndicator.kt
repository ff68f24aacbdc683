package app.player.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Shows the "2.0x" badge while a long press speeds playback up. */
@Composable
fun SpeedIndicator(visible: Boolean, modifier: Modifier) {
    AnimatedVisibility(visible = visible, modifier = modifier, content = SpeedIndicatorComposable.instance)
}
