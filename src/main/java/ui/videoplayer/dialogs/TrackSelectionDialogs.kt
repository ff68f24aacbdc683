/*
 * Builds the track picker as a modal dialog: a height-capped scrolling list filled by
 * TrackSelectionContent, an empty-state line, then a row of optional action buttons. Leaving a
 * callback null hides its button, so an audio picker can leave out both. Both buttons dismiss the
 * dialog before running their action.
 */
package ui.videoplayer.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

/**
 * Chooses a subtitle or audio track (TrackSelectionContent); for subtitles also "Off", the AI
 * subtitles row and the buttons to search online (when [onSearchOnline] is set) or load a file.
 * [onTrackSelected] gets the track's index, or -1 for "Off".
 */
@Composable
fun TrackSelectionDialogs(
    title: String,
    tracks: List<TrackInfo>,
    showOffOption: Boolean,
    isOffSelected: Boolean = false,
    aiSubtitlesEnabled: Boolean = false,
    aiModelLabel: String? = null,
    onTrackSelected: (Int) -> Unit,
    onSearchOnline: (() -> Unit)? = null,
    onLoadFromFile: (() -> Unit)? = null,
    onAiSubtitles: (() -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp), color = Color(0xFF1E1E1E)) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(title, color = Color.White, fontSize = 18.sp)
                // Capped at 320dp, so a long track list scrolls inside the dialog while the title
                // and buttons stay in view.
                LazyColumn(Modifier.heightIn(max = 320.dp)) {
                    TrackSelectionContent(
                        showOffOption, onAiSubtitles, tracks, isOffSelected, aiSubtitlesEnabled, onTrackSelected, onDismiss, aiModelLabel,
                    )(this)
                }
                // Shown only when there are no tracks and no Off row. With either present, the
                // list itself fills this area.
                if (tracks.isEmpty() && !showOffOption) Text("No tracks", color = Color.White.copy(alpha = 0.6f))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (onSearchOnline != null) {
                        // onDismiss runs before the action, so the caller can close this dialog's
                        // state first and then open the search.
                        OutlinedButton(onClick = { onDismiss(); onSearchOnline() }) { SearchOnlineButtonLambda.instance(this) }
                    }
                    if (onLoadFromFile != null) {
                        OutlinedButton(onClick = { onDismiss(); onLoadFromFile() }) { LoadFromDeviceButtonLambda.instance(this) }
                    }
                }
            }
        }
    }
}
