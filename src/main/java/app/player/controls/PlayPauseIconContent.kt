/*
 * Draws a 36 dp white icon that shows Pause while isPlaying is true and PlayArrow otherwise, with
 * a matching "Pause" or "Play" description for accessibility; the state is fixed when the object
 * is built.
 */
package app.player.controls

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class PlayPauseIconContent(
    val isPlaying: Boolean
) {
    @Composable
    fun invoke() {
        Icon(if (isPlaying)
                Icons.Default.Pause
            else
                Icons.Default.PlayArrow, if (isPlaying)
            "Pause"
        else
            "Play", Modifier.size(36.dp), Color.White)
    }

}
