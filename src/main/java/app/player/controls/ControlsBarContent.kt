/*
 * Holds the play state, buffering flag, three button callbacks and a modifier, and hands them to
 * CenterControls in that same order whenever invoke is called from a composition.
 */
package app.player.controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ControlsBarContent(
    val isPlaying: Boolean,
    val isBuffering: Boolean,
    val onPrevious: Function0<Unit>,
    val onPlayPause: Function0<Unit>,
    val onNext: Function0<Unit>,
    val modifier: Modifier
) {
    // Runs CenterControls again with the captured arguments.
    @Composable
    fun invoke() {
        CenterControls(
            isPlaying,
            isBuffering,
            onPrevious,
            onPlayPause,
            onNext,
            modifier
        )
    }

}
