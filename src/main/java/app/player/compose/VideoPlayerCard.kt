/*
 * Fills its ColumnScope with the video player and its controls. It reads the file, stream URL,
 * playback position, duration and buffering flag from one UI state snapshot, and sends play or
 * pause, seek, duration updates and fullscreen toggles back to the view model.
 */
package app.player.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.torrent.TorrentVideoPlayerWithControls
import com.welrevex.player.presentation.TorrentPlayerViewModel

/** Card content showing the video player with its controls. */
class VideoPlayerCard(
    val data: TorrentPlayerUiState,
    val viewModel: TorrentPlayerViewModel
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // All values come from the data captured at construction, so the content changes only when
        // a new instance is built with fresh state.
        val content: @Composable ColumnScope.() -> Unit = {
            val videoFile = data.videoFile
            val streamingUrl = data.streamingUrl
            val isPlaying = data.playerState.isPlaying
            val currentPosition = data.playerState.currentPosition
            val duration = data.playerState.duration
            val isBuffering = data.streamingState?.isBuffering ?: false

            TorrentVideoPlayerWithControls(
                videoFile,
                streamingUrl,
                isPlaying,
                viewModel::playPause,
                viewModel::seekTo,
                viewModel::updatePlayerDuration,
                currentPosition,
                duration,
                isBuffering,
                viewModel::toggleFullscreen,
                false,
                Modifier.fillMaxSize()
            )
        }

        // Runs the content with the caller's ColumnScope as receiver.
        scope.content()
    }
}

private typealias ComposableCardContent = Function3<Any?, Any?, Any?, Any?>
