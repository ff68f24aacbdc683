/*
 * Immutable snapshot of the torrent player screen, updated by building a new copy rather than by
 * mutating it. @JvmField lets Java read four of the fields directly without getters. Java callers
 * that cannot use the named-argument copy go through the static copyWith, passing every field plus
 * a bitmask that chooses which fields to keep.
 */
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
    @JvmField val torrentInfo: TorrentInfo?,
    val torrentState: TorrentState?,
    val streamingState: StreamingState?,
    val playerState: PlayerState,
    @JvmField val selectedFileIndex: Int,
    val videoFile: File?,
    val streamingUrl: String?,
    @JvmField val isStreamingReady: Boolean,
    val downloadProgress: Float,
    @JvmField val isFullscreen: Boolean
) {
    /**
     * Static so Java can call it as TorrentPlayerUiState.copyWith without going through the
     * Companion instance.
     */
    companion object {
        /** copy() for the Java coroutine bodies: a set bit i of [keep] keeps field i of [s]. */
        @JvmStatic
        fun copyWith(
            s: TorrentPlayerUiState, isLoading: Boolean, error: String?, torrentInfo: TorrentInfo?,
            torrentState: TorrentState?, streamingState: StreamingState?, playerState: PlayerState?,
            selectedFileIndex: Int, videoFile: File?, streamingUrl: String?, isStreamingReady: Boolean,
            downloadProgress: Float, isFullscreen: Boolean, keep: Int,
        ): TorrentPlayerUiState {
            // Bit i maps to the i-th constructor field; e.g. keep = 5 (binary 101) keeps isLoading
            // and torrentInfo from s and takes the rest from the arguments.
            fun k(i: Int) = keep and (1 shl i) != 0
            // Arguments are positional in declaration order; when bit 5 is clear, playerState must
            // be non-null or the !! throws.
            return TorrentPlayerUiState(
                if (k(0)) s.isLoading else isLoading, if (k(1)) s.error else error,
                if (k(2)) s.torrentInfo else torrentInfo, if (k(3)) s.torrentState else torrentState,
                if (k(4)) s.streamingState else streamingState, if (k(5)) s.playerState else playerState!!,
                if (k(6)) s.selectedFileIndex else selectedFileIndex, if (k(7)) s.videoFile else videoFile,
                if (k(8)) s.streamingUrl else streamingUrl, if (k(9)) s.isStreamingReady else isStreamingReady,
                if (k(10)) s.downloadProgress else downloadProgress, if (k(11)) s.isFullscreen else isFullscreen,
            )
        }
    }
}
