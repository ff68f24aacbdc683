/*
 * Shows a dialog of fixed playback speeds, marks the current one and reports a choice before
 * closing itself.
 */
package ui.videoplayer.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import track.TrackItem

private val playbackSpeeds = listOf(0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f)

/** Lists the playback speeds; choosing one applies it and closes the dialog. */
@Composable
fun PlaybackSpeedDialog(currentSpeed: Float, onSpeedSelected: (Float) -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Playback speed") },
        text = {
            Column {
                for (speed in playbackSpeeds) {
                    // The mark needs exact Float equality, so a current speed outside the list,
                    // such as 1.1, marks no row. Labels come from Float text, so 2f reads "2.0x".
                    TrackItem(if (speed == 1f) "Normal" else "${speed}x", "", speed == currentSpeed) {
                        onSpeedSelected(speed)
                        onDismiss()
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
    )
}
