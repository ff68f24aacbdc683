/*
 * A no-argument callback on the player view model: case 0 calls removeTorrent(false), and any
 * other case calls setFullscreen(false).
 */
package app.player.compose

import com.welrevex.player.presentation.TorrentPlayerViewModel
import kotlin.jvm.internal.Lambda

class PlayerActionLambda(
    val viewModel: TorrentPlayerViewModel,
    val caseIndex: Int,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> viewModel.removeTorrent(false)
            else -> viewModel.setFullscreen(false)
        }
    }
}
