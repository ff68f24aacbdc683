/*
 * Recomposes one of three player sections chosen by kind: 0 for fullscreenVideoPlayer, 1 for
 * torrentPlayerContent and any other value for videoPlayerSection, each given the same state and
 * viewModel.
 */
package app.player.compose

import androidx.compose.runtime.Composable
import com.welrevex.player.presentation.TorrentPlayerViewModel

/**
 * Recomposition restart lambdas for the player screen sections.
 */
class PlayerSectionRestart(
    private val kind: Int,
    private val state: TorrentPlayerUiState,
    private val viewModel: TorrentPlayerViewModel
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> fullscreenVideoPlayer(state = state, viewModel = viewModel)
            1 -> torrentPlayerContent(state = state, viewModel = viewModel)
            else -> videoPlayerSection(state = state, viewModel = viewModel)
        }
    }
}
