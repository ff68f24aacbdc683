package app.player.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.torrent.TorrentVideoPlayerWithControls
import com.welrevex.player.presentation.TorrentPlayerViewModel
import kotlin.jvm.internal.Lambda

/** Card content showing the video player with its controls. */
class VideoPlayerCard(
    val data: TorrentPlayerUiState,
    val viewModel: TorrentPlayerViewModel
) : Lambda<Any?>(3), ComposableCardContent {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any? {
        // Values come from the state captured at construction, so newer state only appears through
        // a new instance. A missing streamingState counts as not buffering.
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

        // Composable lambdas are compiled to (ColumnScope, Composer, Int) functions; run it with the given composer.
        @Suppress("UNCHECKED_CAST")
        (content as (ColumnScope, Composer, Int) -> Unit).invoke(
            p1 as ColumnScope,
            p2 as Composer,
            (p3 as Number).toInt()
        )
        return Unit
    }
}

/**
 * Lets the card be typed as a three-argument function whose untyped arguments are the ColumnScope,
 * Composer and changed flags.
 */
private typealias ComposableCardContent = Function3<Any?, Any?, Any?, Any?>
