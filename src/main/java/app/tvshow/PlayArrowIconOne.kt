/*
 * Draws a white 32 dp play-arrow icon that accessibility services announce as direct streaming
 * being available; it takes no parameters, so callers cannot resize or recolor it.
 */
package app.tvshow

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PlayArrowIconOne() {
    Icon(
        modifier = Modifier.size(32.dp),
        imageVector = Icons.Default.PlayArrow,
        contentDescription = "Play - Direct streaming available",
        tint = Color.White,
    )
}
