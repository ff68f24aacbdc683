/*
 * Shows a centred rounded card with the playback position in large bold text and, beneath it, the
 * seek offset as a signed, colour-coded label. The position text comes from formatDuration, while
 * the offset is turned from milliseconds into seconds, or minutes and seconds, here. Like
 * DoubleTapIndicator it extends AnimatedVisibilityScope for use inside an AnimatedVisibility body.
 */
package app.player.controls

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Current position plus the signed seek offset, e.g. "+1:05" or "-10s". */
@Composable
fun AnimatedVisibilityScope.SeekIndicator(
    position: Long,
    seekOffset: Long,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .background(
                    color = SeekIndicatorBackground,
                    shape = RoundedCornerShape(12.dp),
                )
                .padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = formatDuration(position),
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
            )
            // Truncates toward zero, so -1500 ms gives -1 and 999 ms gives 0.
            val offsetSec = seekOffset / 1000
            // The sign and the colour below both come from the raw milliseconds.
            val sign = if (seekOffset >= 0) "+" else "-"
            // Only the magnitude is formatted; a -500 ms offset truncates to 0 yet still reads
            // "-0s" in red.
            val absSec = kotlin.math.abs(offsetSec)
            // Example: 65000 ms gives absSec 65, min 1, sec 5, so the label reads "+1:05"; 10000
            // ms gives min 0 and "+10s".
            val min = absSec / 60
            val sec = absSec % 60
            // The minutes form zero-pads seconds to two digits; green marks zero or forward
            // offsets, red backward ones.
            Text(
                text = if (min > 0) {
                    "$sign%d:%02d".format(min, sec)
                } else {
                    "${sign}${sec}s"
                },
                color = if (seekOffset >= 0) Color(0xFF4CAF50) else Color(0xFFFF5252),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
