/*
 * Renders the player's overlay controls and the brightness and volume indicators, which are all
 * stateless except for the seek bar's drag state. Callers pass position, duration, speed and
 * resize mode in as plain values, and each button reports back through a callback. formatDuration
 * turns the millisecond values into the time labels. While the seek bar is dragged, it shows the
 * dragged spot, and SeekCompleteAction issues the seek when the thumb is released.
 */
package app.player.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/** Background of the seek and level indicators. */
val SeekIndicatorBackground = Color.Black.copy(alpha = 0.6f)

/** 65000 ms reads "1:05", 3725000 ms "1:02:05". */
fun formatDuration(ms: Long): String {
    // Negative input becomes 0 and reads "0:00". Division drops partial seconds, so 1999 ms reads
    // "0:01".
    val total = ms.coerceAtLeast(0L) / 1000
    val h = total / 3600
    val m = total % 3600 / 60
    val s = total % 60
    // Hours appear only when non-zero: 3599999 ms is 3599 s, giving h=0, m=59, s=59 and "59:59".
    // Locale.US keeps the digits ASCII.
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%d:%02d", m, s)
}

/** The player's controls (PlayerOverlayContent), faded in while [visible]. */
@Composable
fun PlayerControlsOverlay(
    visible: Boolean,
    isPlaying: Boolean,
    isBuffering: Boolean,
    isFullscreen: Boolean,
    durationMs: Long,
    positionMs: Long,
    title: String,
    playbackSpeed: Float,
    resizeMode: PlaybackState,
    onPlayPause: () -> Unit,
    onSeek: (Long) -> Unit,
    onBack: () -> Unit,
    onSubtitlesClick: () -> Unit,
    onAudioClick: () -> Unit,
    onSpeedClick: () -> Unit,
    onResizeModeClick: () -> Unit,
    onFullscreenToggle: () -> Unit,
    onAiSubtitlesClick: () -> Unit,
) {
    // Fading keeps the controls composed during the exit animation. The content receives the
    // visibility scope.
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
        PlayerOverlayContent(
            title, onBack, onAiSubtitlesClick, isBuffering, isPlaying, onPlayPause, onSeek, positionMs, durationMs,
            playbackSpeed, resizeMode, onSubtitlesClick, onSpeedClick, onAudioClick, onResizeModeClick,
        )(this)
    }
}

/** Back arrow, title and the AI subtitles button. */
@Composable
fun TopBar(title: String, controller: () -> Unit, onAction: () -> Unit, modifier: Modifier = Modifier) {
    // The title takes the remaining width and truncates with an ellipsis, keeping both buttons on
    // screen.
    Row(modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = controller, content = BackIconComposable.instance)
        Text(
            text = title, color = Color.White, fontSize = 16.sp, maxLines = 1,
            overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f),
        )
        IconButton(onClick = onAction) {
            Icon(Icons.Default.AutoAwesome, contentDescription = "AI subtitles", tint = Color.White)
        }
    }
}

/** Rewind 10 s, play/pause (a spinner while [show] says it buffers) and forward 10 s. */
@Composable
fun CenterControls(
    isPlaying: Boolean,
    show: Boolean,
    onSeekBack: () -> Unit,
    onAction: () -> Unit,
    onSeekForward: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The skip buttons stay in place while the middle slot swaps between the spinner and
    // play/pause.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(32.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onSeekBack, content = RewindIconLambda)
        // While buffering, the spinner replaces play/pause, so it cannot be tapped.
        if (show) {
            CircularProgressIndicator(modifier = Modifier.size(40.dp), color = Color.White)
        } else {
            IconButton(onClick = onAction, modifier = Modifier.size(56.dp)) { PlayPauseIconContent(isPlaying).invoke() }
        }
        IconButton(onClick = onSeekForward, content = ForwardIconLambda)
    }
}

/**
 * Seek bar with times, then subtitles, speed, audio and resize buttons ([onFullscreen] adds a
 * fullscreen button). The bar seeks when the thumb is let go (SeekCompleteAction).
 */
@Composable
fun BottomControls(
    position: Long,
    duration: Long,
    progressScale: Float,
    colors: PlaybackState,
    seekState: (Long) -> Unit,
    onAction: () -> Unit,
    onSpeed: () -> Unit,
    onEpisodes: () -> Unit,
    onSettings: () -> Unit,
    onFullscreen: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The drag fraction and drag flag survive recomposition; SeekCompleteAction receives both to
    // seek and reset them.
    val progress = remember { mutableFloatStateOf(0f) }
    val scrubbing = remember { mutableStateOf(false) }
    Column(modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // While dragging, the label follows the thumb: 0.25 of a 400000 ms duration shows
            // "1:40".
            val shown = if (scrubbing.value) (progress.floatValue * duration).toLong() else position
            Text(formatDuration(shown), color = Color.White, fontSize = 12.sp)
            // Outside a drag, the value is position over duration clamped to 0..1, so 30000 of
            // 120000 gives 0.25. A zero duration gives 0 instead of dividing.
            Slider(
                value = if (scrubbing.value) progress.floatValue else if (duration > 0) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f,
                onValueChange = { scrubbing.value = true; progress.floatValue = it },
                onValueChangeFinished = SeekCompleteAction(seekState, duration, progress, scrubbing),
                colors = SliderDefaults.colors(thumbColor = Color.White, activeTrackColor = Color.White),
                modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
            )
            // The total length stays fixed while dragging.
            Text(formatDuration(duration), color = Color.White, fontSize = 12.sp)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onAction) { Icon(Icons.Default.ClosedCaption, "Subtitles", tint = Color.White) }
            // Shows the speed as given, so 1.5 reads "1.5x".
            TextButton(onClick = onSpeed) { Text("${progressScale}x", color = Color.White) }
            IconButton(onClick = onEpisodes) { Icon(Icons.Default.Audiotrack, "Audio", tint = Color.White) }
            // The description carries the current mode name, such as "Resize: FIT".
            IconButton(onClick = onSettings) { Icon(Icons.Default.AspectRatio, "Resize: ${colors.name}", tint = Color.White) }
            // Without a fullscreen callback, the button is left out of the row.
            if (onFullscreen != null) {
                IconButton(onClick = onFullscreen) { Icon(Icons.Default.Fullscreen, "Fullscreen", tint = Color.White) }
            }
        }
    }
}

/** Brightness or volume level (0..1) at one side of the screen while [visible]. */
@Composable
fun GestureLevelIndicator(icon: ImageVector, level: Float, visible: Boolean, alignment: Alignment) {
    // The 48dp inset keeps the indicator off the screen edge, and the alignment picks the side.
    Box(Modifier.fillMaxSize().padding(horizontal = 48.dp), contentAlignment = alignment) {
        AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
            Column(
                Modifier.background(SeekIndicatorBackground, RoundedCornerShape(12.dp)).padding(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Icon(icon, contentDescription = null, tint = Color.White)
                // Out-of-range levels are clamped, so 1.3 draws a full bar.
                LinearProgressIndicator(progress = { level.coerceIn(0f, 1f) }, modifier = Modifier.width(80.dp), color = Color.White)
                // The percentage is truncated, so 0.456 reads "45%", and a level above 1 reads
                // "100%".
                Text("${(level.coerceIn(0f, 1f) * 100).toInt()}%", color = Color.White, fontSize = 12.sp)
            }
        }
    }
}
