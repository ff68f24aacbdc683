/*
 * Record of one torrent, keyed by hash; torrent is null until the stream becomes ready.
 */
package app.torrent

import com.github.se_bastiaan.torrentstream.Torrent

data class TorrentData(
    val hash: String,
    @JvmField val magnetUri: String,
    @JvmField val name: String,
    val isStreaming: Boolean,
    @JvmField val torrent: Torrent?
)
