// Stands for TorrentStream-Android's listener (com.github.se_bastiaan.torrentstream), which no
// registry serves. See ../TorrentStream.kt.
package com.github.se_bastiaan.torrentstream.listeners

import com.github.se_bastiaan.torrentstream.StreamStatus
import com.github.se_bastiaan.torrentstream.Torrent

/** Events of a stream, in order: prepared (metadata), started, progress..., ready; stopped or error. */
interface TorrentListener {
    fun onStreamPrepared(torrent: Torrent?)
    fun onStreamStarted(torrent: Torrent?)
    fun onStreamError(torrent: Torrent?, e: Exception)
    fun onStreamReady(torrent: Torrent?)
    fun onStreamProgress(torrent: Torrent?, status: StreamStatus?)
    fun onStreamStopped()
}
