package app.player.controls

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Job

/**
 * The streaming player's gesture layer over [content], run by GestureSeekHandler: a tap toggles the
 * controls, a double tap at the sides seeks 10 s (more with each further tap) and in the middle
 * plays or pauses, a long press plays at 2x while playing, a horizontal drag seeks and a vertical
 * drag sets brightness (left) or volume (right). What to show is reported as a [PlayerUiState].
 */
@Composable
fun PlayerGestureHandler(
    positionMs: Long,
    durationMs: Long,
    isPlaying: Boolean,
    isFullscreen: Boolean,
    controlsVisible: Boolean,
    onToggleControls: () -> Unit,
    onSeek: (Long) -> Unit,
    onDoubleTap: () -> Unit,
    onGestureStateChange: (PlayerUiState) -> Unit,
    playbackSpeed: Float,
    gestureState: PlayerUiState,
    onSpeedChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val audioManager = remember { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    val scope = rememberCoroutineScope()
    val positionState = rememberUpdatedState(positionMs)
    val durationState = rememberUpdatedState(durationMs)
    val playingState = rememberUpdatedState(isPlaying)
    val speedState = rememberUpdatedState(playbackSpeed)
    val uiState = rememberUpdatedState(gestureState)
    val lastTapTime = remember { mutableLongStateOf(0L) }
    val lastTapX = remember { mutableFloatStateOf(0f) }
    val speedBeforeBoost = remember { mutableFloatStateOf(1f) }
    val tapCount = remember { mutableIntStateOf(0) }
    val pressJob = remember { mutableStateOf<Job?>(null) }
    val tapJob = remember { mutableStateOf<Job?>(null) }

    Box(modifier = modifier.fillMaxSize()) {
        content()
        Box(Modifier.fillMaxSize().pointerInput(Unit) {
            val handler = GestureSeekHandler(
                context as? Activity, audioManager, scope, onSpeedChange, onGestureStateChange, onSeek, onDoubleTap,
                positionState, durationState, lastTapTime, pressJob, playingState, speedState, speedBeforeBoost,
                uiState, lastTapX, tapJob, tapCount, onToggleControls,
            )
            awaitEachGesture { with(handler) { handleGestures() } }
        })
    }
}
