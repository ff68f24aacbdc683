package app.player.compose

import com.welrevex.player.presentation.TorrentPlayerViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Looks up the current torrent's entry, by hash, in each emitted map
 * and passes it (or null) downstream.
 */
internal class TorrentStateCollector<T>(
    private val downstream: FlowCollector<T?>,
    private val viewModel: TorrentPlayerViewModel
) : FlowCollector<Map<String, T>> {
    override suspend fun emit(value: Map<String, T>) {
        // A hash missing from the map emits null, so removing the torrent reaches downstream
        // instead of being skipped.
        val state = value[viewModel.torrentHash]
        downstream.emit(state)
    }
}
