package app.torrent

import com.welrevex.player.data.manager.TorrentStreamManager
import com.welrevex.player.domain.model.StreamingState
import com.welrevex.player.domain.model.TorrentState
import kotlin.jvm.internal.Lambda

// Forwards torrent state (kind 0) or streaming state (any other kind) updates to the manager
class StateCallback(
    private val manager: TorrentStreamManager,
    private val kind: Int
) : Lambda<Unit>(2), (String, Any) -> Unit {

    /**
     * Arity 2 matches this invoke. A state whose type does not fit kind throws ClassCastException.
     */
    override fun invoke(hash: String, state: Any) {
        when (kind) {
            0 -> manager.updateTorrentState(hash, state as TorrentState)
            else -> manager.updateStreamingState(hash, state as StreamingState)
        }
    }
}
