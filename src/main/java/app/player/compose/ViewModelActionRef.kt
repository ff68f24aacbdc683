/*
 * Turns a bound function reference into a no-argument callback that uses kind to pick one method
 * of the receiver held by FunctionReferenceImpl. Kinds 0 to 7 call TorrentPlayerViewModel methods,
 * with 6 and 7 repeating the calls of 0 and 1. Kinds 8 and 9 target the showcase and TV view
 * models, and 10 or any other value stops a media3 Player. The receiver is cast with as, so a kind
 * that does not match the receiver's type throws ClassCastException.
 */
package app.player.compose

import com.welrevex.player.presentation.TorrentPlayerViewModel
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import androidx.media3.common.Player
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound method reference adapter for no-argument callbacks.
 */
class ViewModelActionRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke() {
        when (kind) {
            0 -> (receiver as TorrentPlayerViewModel).playPause()
            1 -> (receiver as TorrentPlayerViewModel).toggleFullscreen()
            2 -> (receiver as TorrentPlayerViewModel).pauseTorrent()
            3 -> (receiver as TorrentPlayerViewModel).resumeTorrent()
            4 -> (receiver as TorrentPlayerViewModel).retryStreaming()
            5 -> (receiver as TorrentPlayerViewModel).clearError()
            6 -> (receiver as TorrentPlayerViewModel).playPause()
            7 -> (receiver as TorrentPlayerViewModel).toggleFullscreen()
            8 -> (receiver as ShowCaseScreenViewModel).refresh()
            9 -> (receiver as TvShowViewModel).getConfig()
            10 -> (receiver as Player).stop()
            else -> (receiver as Player).stop()
        }
    }
}
