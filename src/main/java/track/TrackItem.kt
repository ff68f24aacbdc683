/*
 * Draws one row of a track picker in white text for a dark backdrop. The caller decides which
 * track is selected and passes it in, so the row keeps no state.
 */
package track

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One choosable row of a track list: a radio mark, the title and, when not empty, a subtitle. */
@Composable
fun TrackItem(title: String, subtitle: String, isSelected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The radio button and the whole row run the same onClick, so a tap on either one chooses
        // the track.
        RadioButton(selected = isSelected, onClick = onClick)
        Column {
            Text(title, color = Color.White, fontSize = 15.sp)
            // An empty subtitle draws nothing, so the row stays one line tall; the subtitle is
            // white at 60% alpha so it reads as secondary.
            if (subtitle.isNotEmpty()) Text(subtitle, color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
        }
    }
}
