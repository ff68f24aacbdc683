package app.player.compose

import com.welrevex.player.domain.model.TorrentState
import com.welrevex.player.domain.model.TorrentStatus

/**
 * Maps [TorrentState] into a pair of [TorrentStatus] and progress percentage,
 * or null if no torrent state is available.
 */
internal val TorrentStatusMapper: (TorrentState?) -> Pair<TorrentStatus, Int>? = { state ->
    state?.let { Pair(it.status, (it.progress * 100).toInt()) }
}
