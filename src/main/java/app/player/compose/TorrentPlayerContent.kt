/*
 * Renders the torrent player screen body as a full-size column that takes the scaffold padding and
 * the theme background. It shows exactly one of a loading view, an error view wired to the view
 * model's retry and clear actions, or the player content. The choice is read from the shared UI
 * state on each composition.
 */
package app.player.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues
import com.welrevex.player.presentation.TorrentPlayerViewModel

/** Body of the torrent player screen: loading, error or player content depending on the UI state. */
class TorrentPlayerContent(
    val viewModel: TorrentPlayerViewModel,
    val uiState: State<TorrentPlayerUiState>
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        val content: @Composable (PaddingValues) -> Unit = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(color = MaterialTheme.colorScheme.background),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // Loading is checked first, so a state that is both loading and has an error still
                // shows the loading view.
                if (uiState.value.isLoading) {
                    LoadingContent()
                } else if (uiState.value.error != null) {
                    // The error is read again here and relies on the null check just above; retry
                    // and clear are passed as bound view-model references.
                    ErrorContent(
                        uiState.value.error!!,
                        viewModel::retryStreaming,
                        viewModel::clearError
                    )
                } else {
                    // Reached only when the state is not loading and has no error.
                    torrentPlayerContent(uiState.value, viewModel)
                }
            }
        }

        // The padding is passed straight through to the column modifier.
        content(padding)
    }
}
