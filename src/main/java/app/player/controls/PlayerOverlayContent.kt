/*
 * Draws the player's control overlay by layering two gradient scrims, a title bar, centre play and
 * seek controls, and a bottom progress row inside one full-size box. Every value and callback is
 * fixed at construction, and invoke renders them with an AnimatedVisibilityScope that this layout
 * does not use. The ten-second seek buttons are built here from positionMs and seekState and
 * clamped to the start or the duration. The remaining callbacks pass straight through to the child
 * controls.
 */
package app.player.controls

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Holds a snapshot of overlay values, and none of its fields are observable state, so new
 * position, duration or visibility values take a new instance.
 */
internal class PlayerOverlayContent(
    private val title: String,
    private val controller: () -> Unit,
    private val onAction: () -> Unit,
    private val showControls: Boolean,
    private val isPlaying: Boolean,
    private val onSeek: () -> Unit,
    private val seekState: (Long) -> Unit,
    private val positionMs: Long,
    private val durationMs: Long,
    private val progressScale: Float,
    private val colors: PlaybackState,
    private val onPrevious: () -> Unit,
    private val onNext: () -> Unit,
    private val onFullscreen: () -> Unit,
    private val onSettings: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Children draw in declaration order, so the scrims sit beneath the bars and controls
        // added after them.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Top scrim behind the title bar
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .align(Alignment.TopCenter)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0.7f),
                                Color.Transparent
                            )
                        )
                    )
            )

            // Bottom scrim behind the progress controls
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp)
                    .align(Alignment.BottomCenter)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.7f)
                            )
                        )
                    )
            )

            TopBar(
                title = title,
                controller = controller,
                onAction = onAction,
                modifier = Modifier.align(Alignment.TopCenter)
            )

            // Keyed on positionMs, so the lambda is rebuilt on every position change; e.g.
            // positionMs 4_000 seeks to 0, not -6_000.
            val onSeekBack: () -> Unit = remember(seekState, positionMs) {
                { seekState((positionMs - 10_000L).coerceAtLeast(0L)) }
            }
            // Also keyed on durationMs because the forward seek stops there; a duration change must
            // rebuild the lambda.
            val onSeekForward: () -> Unit = remember(seekState, positionMs, durationMs) {
                { seekState((positionMs + 10_000L).coerceAtMost(durationMs)) }
            }

            // Gets onSeek as its main action plus both seek lambdas; e.g. positionMs 55_000 with
            // durationMs 60_000 seeks forward to 60_000.
            CenterControls(
                show = showControls,
                isPlaying = isPlaying,
                onAction = onSeek,
                onSeekBack = onSeekBack,
                onSeekForward = onSeekForward,
                modifier = Modifier.align(Alignment.Center)
            )

            // Receives the raw position, duration and seekState for its progress bar, with the
            // remaining callbacks mapped onto its own parameter names.
            BottomControls(
                position = positionMs,
                duration = durationMs,
                progressScale = progressScale,
                colors = colors,
                seekState = seekState,
                onAction = onPrevious,
                onSpeed = onNext,
                onEpisodes = onFullscreen,
                onSettings = onSettings,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}
