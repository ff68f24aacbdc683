package com.welrevex.player.domain.model

/** Download priority of a file within a torrent. */
enum class FilePriority {
    NORMAL,
    MAXIMUM
}
