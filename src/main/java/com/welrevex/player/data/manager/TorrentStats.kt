package com.welrevex.player.data.manager

/** One torrent's line in the service's notification: speeds in bytes a second, progress in percent. */
data class TorrentStats(
    val name: String,
    val downloadSpeed: Long,
    val uploadSpeed: Long,
    val progressPercentage: Float,
    val isPaused: Boolean
)
