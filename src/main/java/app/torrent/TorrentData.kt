package app.torrent

import com.github.se_bastiaan.torrentstream.Torrent

/**
 * torrent stays null until onStreamReady stores the library's Torrent.
 */
data class TorrentData(
    val hash: String,
    val magnetUri: String,
    val name: String,
    val isStreaming: Boolean,
    val torrent: Torrent?
)
