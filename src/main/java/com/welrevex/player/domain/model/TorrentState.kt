/*
 * An immutable snapshot of one torrent's download state, keyed by hash. It covers status,
 * progress, transfer rates, peer counts, byte totals and piece counts, plus flags for sequential
 * mode, seeding and stream readiness. Every field except the hash has a default, so callers can
 * build it with named arguments or copy().
 */
package com.welrevex.player.domain.model

import kotlin.time.Duration

/**
 * The secondary constructor types eta as Nothing?, so only null fits there. It widens that null to
 * Duration? and passes the other seventeen arguments through unchanged.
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
    val eta: Duration? = null,
    val error: String? = null,
    val sequentialDownload: Boolean = false,
    val seedingAfterComplete: Boolean = true,
    val availablePieces: Int = 0,
    val totalPieces: Int = 0,
    val streamReady: Boolean = false,
    val playableFileReady: Boolean = false
) {
    /** The full constructor for Java callers, which cannot pass a Duration: eta is null. */
    constructor(
        hash: String, status: TorrentStatus, progress: Float, downloadRate: Long, uploadRate: Long,
        numSeeds: Int, numPeers: Int, downloaded: Long, uploaded: Long, totalWanted: Long, eta: Nothing?,
        error: String?, sequentialDownload: Boolean, seedingAfterComplete: Boolean, availablePieces: Int,
        totalPieces: Int, streamReady: Boolean, playableFileReady: Boolean,
    ) : this(
        hash, status, progress, downloadRate, uploadRate, numSeeds, numPeers, downloaded, uploaded,
        totalWanted, eta as Duration?, error, sequentialDownload, seedingAfterComplete,
        availablePieces, totalPieces, streamReady, playableFileReady,
    )
}
