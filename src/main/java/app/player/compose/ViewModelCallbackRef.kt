/*
 * Turns a bound function reference into a one-argument callback that uses kind to convert value
 * and pass it to the receiver. Kinds 0 to 3 narrow a Number with toLong or toInt for
 * TorrentPlayerViewModel, 4 passes a String to the magnet sheet view model, and any other kind
 * reports a Throwable through ErrorReporter. A receiver or value of the wrong type throws
 * ClassCastException.
 */
package app.player.compose

import com.welrevex.player.presentation.TorrentPlayerViewModel
import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import reporting.ErrorReporter

/**
 * Function reference adapter for (T) -> Unit and (Throwable) -> Unit passing.
 */
class ViewModelCallbackRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (receiver as TorrentPlayerViewModel).seekTo((value as Number).toLong())
            1 -> (receiver as TorrentPlayerViewModel).selectFile((value as Number).toInt())
            2 -> (receiver as TorrentPlayerViewModel).seekTo((value as Number).toLong())
            3 -> (receiver as TorrentPlayerViewModel).updatePlayerDuration((value as Number).toLong())
            4 -> (receiver as MagnetBottomSheetViewModel).onTorrentLinkClicked(value as String)
            else -> (receiver as ErrorReporter).report(value as Throwable)
        }
    }
}
