package com.welrevex.player.domain.model

import kotlin.time.Duration as SubtitleUiState

/**
 * Only hash is required; everything else starts at zero, false or null, except
 * seedingAfterComplete, which defaults to true.
 */
data class TorrentState(
    val hash: String,
    val status: TorrentStatus = TorrentStatus.WAITING,
    val progress: Float = 0f,
    val downloadRate: Long = 0,
    val uploadRate: Long = 0,
    val numSeeds: Int = 0,
    val numPeers: Int = 0,
    val downloaded: Long = 0,
    val uploaded: Long = 0,
    val totalWanted: Long = 0,
    val eta: SubtitleUiState? = null,
    val error: String? = null,
    val sequentialDownload: Boolean = false,
    val seedingAfterComplete: Boolean = true,
    val availablePieces: Int = 0,
    val totalPieces: Int = 0,
    val streamReady: Boolean = false,
    val playableFileReady: Boolean = false
)
