/*
 * Wraps a fixed set of player gesture arguments in an object that can be invoked as a composable,
 * so the caller builds it once and later calls it with no arguments; invoke passes every stored
 * value on to PlayerGestureHandler.
 */
package app.player.controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class GestureOverlayLambda(
    private val positionMs: Long,
    private val durationMs: Long,
    private val isSeeking: Boolean,
    private val isVisible: Boolean,
    private val isBrightness: Boolean,
    private val onDismiss: () -> Unit,
    private val onSeek: (Long) -> Unit,
    private val onTap: () -> Unit,
    private val onUiUpdate: (PlayerUiState) -> Unit,
    private val dragFraction: Float,
    private val uiState: PlayerUiState,
    private val onDragProgress: (Float) -> Unit,
    private val modifier: Modifier,
    private val content: @Composable () -> Unit
) {
    @Composable
    operator fun invoke() {
         // Arguments are passed by position, so their order must match PlayerGestureHandler's
         // parameter list; swapping two fields of the same type would still compile.
         PlayerGestureHandler(
             positionMs,
             durationMs,
             isSeeking,
             isVisible,
             isBrightness,
             onDismiss,
             onSeek,
             onTap,
             onUiUpdate,
             dragFraction,
             uiState,
             onDragProgress,
             modifier,
             content
         )
    }
}
