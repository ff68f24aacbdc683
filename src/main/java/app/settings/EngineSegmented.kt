/*
 * Draws a bordered two-segment row for picking the speech engine, with Whisper on the left and
 * Vosk on the right. A segment shows as selected when its backend equals [selected].
 */
package app.settings

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GraphicEq
import androidx.compose.material.icons.filled.Mic
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.asr.SpeechBackend
import ui.videoplayer.dialogs.EngineChoiceAction
import ui.videoplayer.dialogs.engineSegment

/** The Whisper / Vosk switch; a click reports the engine unless [enabled] is false. */
@Composable
fun EngineSegmented(selected: SpeechBackend, onSelect: (SpeechBackend) -> Unit, enabled: Boolean) {
    // The translucent 1 dp white border with 8 dp corners frames both segments, and the 2 dp inner
    // padding keeps them off that border.
    Row(
        Modifier.fillMaxWidth()
            .border(1.dp, Color.White.copy(alpha = 0.2f), RoundedCornerShape(8.dp))
            .padding(2.dp),
    ) {
        // Each segment takes weight 1f, so the two split the width evenly. Whisper's
        // EngineChoiceAction gets 1 and Vosk's gets 0, each with the same enabled flag and
        // callback.
        engineSegment(
            "Whisper", Icons.Default.GraphicEq, selected == SpeechBackend.WHISPER,
            EngineChoiceAction(1, enabled, onSelect), Modifier.weight(1f),
        )
        engineSegment(
            "Vosk", Icons.Default.Mic, selected == SpeechBackend.VOSK,
            EngineChoiceAction(0, enabled, onSelect), Modifier.weight(1f),
        )
    }
}
