/*
 * Fills the available space with a centred column that shows one of two states read from
 * TorrentPlayerUiState. While a file is chosen but the stream is not yet ready, it shows a
 * spinner, a "Preparing stream..." label and, once progress is above zero, a download percentage.
 * In every other case it shows a play icon with a prompt to select a file. The composable only
 * reads the state it was built with, so it changes only when rebuilt with a new state.
 */
package app.player.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Compose placeholder video content.
 */
class PlaceholderVideoContent(
    private val state: TorrentPlayerUiState
) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A negative selectedFileIndex means no file has been chosen; if either check
                // fails, including when the stream is ready, the else branch runs.
                if (state.selectedFileIndex >= 0 && !state.isStreamingReady) {
                    CircularProgressIndicator()
                    Text(
                        text = "Preparing stream...",
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )
                    // Zero progress hides this line, so the label never reads "0% downloaded".
                    if (state.downloadProgress > 0f) {
                        // downloadProgress is treated as a fraction: 0.375 times 100 gives 37.5,
                        // which toInt truncates to "37% downloaded".
                        Text(
                            text = "${(state.downloadProgress * 100).toInt()}% downloaded",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                } else {
                    // The icon has no content description because the text below it carries the
                    // message.
                    Icon(
                        imageVector = Icons.Default.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Text(
                        text = "Select a file to start streaming",
                        style = MaterialTheme.typography.bodyLarge,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
