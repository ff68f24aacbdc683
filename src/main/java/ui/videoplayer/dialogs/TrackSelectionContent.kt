/*
 * Builds the lazy-list rows of a track picker as a function object called with a LazyListScope. An
 * optional Off row comes first, then an AI row when onGenerateAi is given, then one row per track.
 * Every click reports the choice and closes the dialog.
 */
package ui.videoplayer.dialogs

import androidx.compose.foundation.lazy.LazyListScope
import track.TrackItem

class TrackSelectionContent(
    private val showOffItem: Boolean,
    private val onGenerateAi: (() -> Unit)?,
    private val tracks: List<TrackInfo>,
    private val isOffSelected: Boolean,
    private val aiActive: Boolean,
    private val onTrackSelected: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val aiDescription: String?
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        if (showOffItem) {
            // Index -1 reports the Off choice, and Off shows as selected only while AI is
            // inactive.
            scope.item { TrackItem("Off", "Disable", isSelected = isOffSelected && !aiActive, onClick = { onTrackSelected(-1); onDismiss() }) }
        }
        if (onGenerateAi != null) {
            scope.item {
                val subtitle = when {
                    aiActive && !aiDescription.isNullOrBlank() -> "Active · $aiDescription · Tap to reconfigure"
                    aiActive -> "Active · Tap to reconfigure"
                    else -> "Generate live with on-device AI"
                }
                TrackItem("AI Generated Subtitles", subtitle, isSelected = aiActive, onClick = { onDismiss(); onGenerateAi.invoke() })
            }
        }
        // A blank label falls back to the language. With label "" and language "eng", the title is
        // "eng". With label "English", language "eng" and codec "aac", the subtitle is "eng |
        // aac".
        scope.items(count = tracks.size, itemContent = { index -> val track = tracks[index]; val label = track.label.ifEmpty { track.language }; val subtitle = buildString { if (track.language.isNotEmpty() && track.label.isNotEmpty()) append(track.language); if (track.codec.isNotEmpty()) { if (isNotEmpty()) append(" | "); append(track.codec) } }; TrackItem(label, subtitle, isSelected = track.isSelected && !aiActive, onClick = { onTrackSelected(track.index); onDismiss() }) })
    }
}
