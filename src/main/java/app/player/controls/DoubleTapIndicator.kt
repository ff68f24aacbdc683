/*
 * Draws a double-tap seek hint: a white rewind or fast-forward icon above a bold seconds label,
 * pinned to the start edge, end edge or centre of a full-size box depending on the tapped side.
 * The seek amount comes in as milliseconds and is shown as truncated whole seconds. As an
 * AnimatedVisibilityScope extension it must be called inside an AnimatedVisibility body, as
 * DoubleTapIndicatorLambda does.
 */
package app.player.controls

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.controls.DoubleTapSide

/**
 * Double-tap seek indicator showing icon + seconds offset.
 * @param direction LEFT for rewind, RIGHT for forward, null centers the indicator.
 * @param seconds Seek amount in milliseconds; shown in whole seconds.
 */
@Composable
fun AnimatedVisibilityScope.DoubleTapIndicator(
    direction: DoubleTapSide?,
    seconds: Long,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = when (direction) {
            // CenterStart and CenterEnd follow layout direction, so in a right-to-left layout LEFT
            // sits on the right; null falls to the else branch and centres.
            DoubleTapSide.LEFT -> Alignment.CenterStart
            DoubleTapSide.RIGHT -> Alignment.CenterEnd
            else -> Alignment.Center
        },
    ) {
        // The 48dp horizontal padding keeps the icon and label away from the screen edge when
        // pinned to start or end.
        Column(
            modifier = Modifier.padding(horizontal = 48.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Only LEFT picks the rewind icon; RIGHT and null both get fast-forward.
            Icon(
                imageVector = if (direction == DoubleTapSide.LEFT)
                    Icons.Default.FastRewind
                else
                    Icons.Default.FastForward,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = Color.White,
            )
            // Integer division truncates toward zero: 10500 ms reads "10s", 999 ms reads "0s", and
            // -10000 ms reads "-10s".
            Text(
                text = "${seconds / 1000}s",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
