/*
 * Captures colors, elevation, playback state, a seek callback, five content lambdas and a
 * modifier, and passes them unchanged to BottomControls when invoke runs inside a composition.
 */
package app.player.controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class PlayerControlsContent(
    val topBarBackground: Long,
    val topBarContentColor: Long,
    val topBarElevation: Float,
    val scrubberPlaybackState: PlaybackState,
    val onSeekRequest: (Long) -> Unit,
    val topBar: () -> Unit,
    val scrubber: () -> Unit,
    val bottomControls: () -> Unit,
    val infoPanel: () -> Unit,
    val dropdownMenus: () -> Unit,
    val modifier: Modifier
) {
    // Runs BottomBar again with the captured arguments.
    @Composable
    fun invoke() {
        // Arguments are passed by position, and the five lambdas share one type, so reordering
        // them here would still compile but would send each slot's content to the wrong parameter.
        BottomControls(
            topBarBackground,
            topBarContentColor,
            topBarElevation,
            scrubberPlaybackState,
            onSeekRequest,
            topBar,
            scrubber,
            bottomControls,
            infoPanel,
            dropdownMenus,
            modifier
        )

    }

}
