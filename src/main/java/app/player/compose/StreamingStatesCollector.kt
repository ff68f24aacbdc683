package app.player.compose

import com.welrevex.player.domain.model.StreamingState
import com.welrevex.player.presentation.TorrentPlayerViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow

/**
 * Collects streaming states from the player API's streaming states,
 * selects the current torrent by hash, skips repeated values,
 * and passes the state to the UI state.
 */
internal class StreamingStatesCollector(
    private val viewModel: TorrentPlayerViewModel
) {
    suspend operator fun invoke() {
        // Only null maps are dropped here. A map without this torrent's hash still emits null
        // downstream.
        val streamingStates = viewModel.torrentPlayerApi.streamingStates.filterNotNull()
        // Equal consecutive states are dropped, so uiState is rewritten only when the streaming
        // state actually differs.
        flow<StreamingState?> { streamingStates.collect(TorrentStateCollector(this, viewModel)) }
            .distinctUntilChanged()
            .collect { state ->
                viewModel._uiState.value = viewModel._uiState.value.copy(streamingState = state)
            }
    }
}
