package com.welrevex.player.domain.model

/**
 * Pieces are held as index sets, so a duplicate index counts once. Nothing here ties readyToPlay
 * to isBuffering or bufferProgress, so each must be set on its own.
 */
data class StreamingState(
    val isBuffering: Boolean = false,
    val bufferProgress: Float = 0f,
    val readyToPlay: Boolean = false,
    val currentFile: TorrentFile? = null,
    val downloadedPieces: Set<Int> = emptySet(),
    val requiredPieces: Set<Int> = emptySet()
)
