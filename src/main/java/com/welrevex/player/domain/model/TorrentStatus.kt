package com.welrevex.player.domain.model

/**
 * State of a torrent. The order follows libtorrent's torrent state (ordinal 3 downloading), with
 * PAUSED and ERROR after it; the status card picks its button by ordinal.
 */
enum class TorrentStatus {
    WAITING,
    CHECKING_FILES,
    DOWNLOADING_METADATA,
    DOWNLOADING,
    COMPLETED,
    SEEDING,
    ALLOCATING,
    CHECKING_RESUME_DATA,
    PAUSED,
    ERROR
}
