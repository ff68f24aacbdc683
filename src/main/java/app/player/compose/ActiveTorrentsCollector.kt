package app.player.compose

import com.welrevex.player.domain.model.TorrentState
import com.welrevex.player.presentation.TorrentPlayerViewModel
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow

/**
 * Observes active torrents from the player API, selects the current torrent
 * by hash, skips updates whose status and progress percentage are unchanged,
 * and passes the state to the UI state (TorrentStateCollector2, which also starts streaming once
 * the selected file is ready).
 */
internal class ActiveTorrentsCollector(
    private val viewModel: TorrentPlayerViewModel
) {
    suspend operator fun invoke() {
        val activeTorrents = viewModel.torrentPlayerApi.activeTorrents.filterNotNull()
        // Updates are compared only by status and whole percent. Progress 0.421 and 0.428 both
        // give 42, so the second is dropped, along with any other field changes.
        flow<TorrentState?> { activeTorrents.collect(TorrentStateCollector(this, viewModel)) }
            .distinctUntilChangedBy(TorrentStatusMapper)
            .collect(TorrentStateCollector2(viewModel))
    }
}
