/*
 * Draws the same white 32 dp play arrow and content description as PlayArrowIconOne; since neither
 * takes a modifier, size and tint are fixed for every caller.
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
fun PlayArrowIconTwo() {
    Icon(
        modifier = Modifier.size(32.dp),
        imageVector = Icons.Default.PlayArrow,
        contentDescription = "Play - Direct streaming available",
        tint = Color.White,
    )
}
