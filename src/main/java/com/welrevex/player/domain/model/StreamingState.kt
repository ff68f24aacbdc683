package com.welrevex.player.domain.model

/**
 * Pieces are held as index sets, so a duplicate index counts once. Nothing here ties isReadyToPlay
 * to isBuffering or progress, so each must be set on its own.
 */
data class StreamingState(
    val isBuffering: Boolean = false,
    val progress: Float = 0f,
    val isReadyToPlay: Boolean = false,
    val videoFile: TorrentFile? = null,
    val downloadedPieces: Set<Int> = emptySet(),
    val requiredPieces: Set<Int> = emptySet(),
    val error: String? = null
)
