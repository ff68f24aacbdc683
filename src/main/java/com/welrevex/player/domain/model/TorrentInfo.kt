/*
 * Torrent metadata keyed by hash: name, total size, file list and magnet URI; the optional fields
 * default to empty or zero.
 */
package com.welrevex.player.domain.model

data class TorrentInfo(
    val hash: String,
    val name: String,
    val size: Long,
    val files: List<TorrentFile> = emptyList(),
    val magnetUri: String = "",
    val creationDate: Long = 0,
    val comment: String = "",
    val creator: String = ""
)
