/*
 * One file inside a torrent, with its index, path, name, size, video flag and download priority.
 */
package com.welrevex.player.domain.model

data class TorrentFile(
    val index: Int,
    val path: String,
    val name: String,
    val size: Long,
    val isVideo: Boolean = false,
    val priority: FilePriority = FilePriority.NORMAL
)
