/*
 * Composable lambda showing the fixed player title text, kept to one line.
 */
package app.player.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val PlayerTitleContent: @Composable () -> Unit = {
    Text(
        text = "Torrent Player (Beta)",
        maxLines = 1
    )
}
