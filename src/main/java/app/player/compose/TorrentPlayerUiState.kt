package app.player.compose

import com.welrevex.player.domain.model.PlayerState
import com.welrevex.player.domain.model.StreamingState
import com.welrevex.player.domain.model.TorrentInfo
import com.welrevex.player.domain.model.TorrentState
import java.io.File

/**
 * UI state for the torrent player screen.
 */
data class TorrentPlayerUiState(
    val isLoading: Boolean,
    val error: String?,
    val torrentInfo: TorrentInfo?,
    val torrentState: TorrentState?,
    val streamingState: StreamingState?,
    val playerState: PlayerState,
    val selectedFileIndex: Int,
    val videoFile: File?,
    val streamingUrl: String?,
    val isStreamingReady: Boolean,
    val downloadProgress: Float,
    val isFullscreen: Boolean
)
