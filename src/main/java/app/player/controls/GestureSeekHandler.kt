/*
 * Interprets one pointer press, from first down to release, as a horizontal seek drag, a vertical
 * brightness or volume drag, a tap or tap series, or a hold handled by a delayed job.
 * handleGestures must run inside a pointer-input scope and returns after a single gesture, so the
 * caller restarts it for each press. Tap time, tap position, tap count and both job handles live
 * in state objects owned by the caller, which lets them persist between presses. Results leave
 * through onSeek, through onUiUpdate with copies of the current PlayerUiState, and through direct
 * writes to window brightness and music stream volume.
 */
package app.player.controls

import android.app.Activity
import android.media.AudioManager
import android.provider.Settings
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class GestureSeekHandler(
    private val activity: Activity?,
    private val audioManager: AudioManager,
    private val scope: CoroutineScope,
    private val onDragProgress: (Float) -> Unit,
    private val onUiUpdate: (PlayerUiState) -> Unit,
    private val onSeek: (Long) -> Unit,
    private val onTap: () -> Unit,
    private val positionState: State<Long>,
    private val durationState: State<Long>,
    private val lastTapTime: MutableLongState,
    private val hideJob: MutableState<Job?>,
    private val hideState: State<Boolean>,
    private val volumeState: State<Float>,
    private val volumeFraction: MutableFloatState,
    private val uiState: State<PlayerUiState>,
    private val lastTapX: MutableFloatState,
    private val tapJob: MutableState<Job?>,
    private val tapCount: MutableIntState,
    private val onHideRequest: () -> Unit
) {

    /**
     * Events are read on the Initial pass, so this handler sees them before child composables do,
     * and consuming a change during a drag keeps the children from reacting.
     */
    suspend fun AwaitPointerEventScope.handleGestures() {
        val down = awaitFirstDown(pass = PointerEventPass.Initial)
        val startTime = System.currentTimeMillis()
        val startPos = down.position
        val w = size.width.toFloat()
        val h = size.height.toFloat()
        val startFrac = startPos.x / w
        // Presses that start in the left 40% of the width make a vertical drag change brightness;
        // elsewhere a vertical drag changes volume.
        val isDrag = startFrac < 0.4f

        // These boxes are shared with the delayed job launched below, so that job and this loop
        // see the same moved and long-press flags; this code only reads globalLP.
        val globalMoved = Ref.BooleanRef()
        val globalLP = Ref.BooleanRef()
        var effMode = NavCallback.NONE

        // A negative window brightness means no override is set, so the system setting, stored on
        // a 0–255 scale, is used instead, with 0.5 when it can't be read or there is no activity.
        val curBright = activity?.window?.attributes?.screenBrightness?.takeIf { it >= 0 }
            ?: try {
                activity?.let {
                    Settings.System.getInt(it.contentResolver, "screen_brightness") / 255f
                } ?: 0.5f
            } catch (e: Settings.SettingNotFoundException) { 0.5f }
        val maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Starting values are captured once, so each drag maps its total offset from the press
        // point rather than adding up per-event deltas.
        val curVolFrac = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / maxVol
        val seekStart = positionState.value
        val duration = durationState.value

        // Start the delayed press job unless this press may be the second tap of a double tap
        val timeSinceTap = System.currentTimeMillis() - lastTapTime.longValue
        val isPotentialDoubleTap = timeSinceTap < 300L
        // Any earlier delayed job is cancelled before a new one may start, so at most one is
        // pending.
        hideJob.value?.cancel()
        if (!isPotentialDoubleTap) {
            hideJob.value = scope.launch {
                updateDelayedSpeedState(
                    globalMoved,
                    globalLP,
                    onDragProgress,
                    onUiUpdate,
                    hideState,
                    volumeState,
                    volumeFraction,
                    uiState
                )
            }
        }

        var realDrag = false
        while (true) {
            val ev = awaitPointerEvent(PointerEventPass.Initial)
            // A missing or already consumed change ends the gesture without any release handling.
            val change = ev.changes.firstOrNull() ?: break
            if (change.isConsumed) break

            if (!change.pressed) {
                // Release
                val pressDuration = System.currentTimeMillis() - startTime
                hideJob.value?.cancel()

                // When the long-press flag is set, release reports the stored volume fraction
                // through onDragProgress and clears the speed boost.
                if (globalLP.element) {
                    onDragProgress(volumeFraction.floatValue)
                    onUiUpdate(uiState.value.copy(isSpeedBoosted = false))
                    realDrag = true
                }
                if (effMode == NavCallback.HORIZONTAL_SEEK) {
                    val totalDx = change.position.x - startPos.x
                    val fraction = totalDx / w
                    // Displacement grows with the square of the horizontal fraction and keeps the
                    // finger's sign: half the width gives 0.25 × 2 × 120 000 = 60 000 ms, and a
                    // tenth of the width to the left gives −2 400 ms. Below 1 000 ms, about 6.5%
                    // of the width, no seek is sent, but the seek overlay is still cleared.
                    val seekDisp = ((if (fraction >= 0f) 1 else -1) * (fraction * fraction * 2f) * 120_000L).toLong()
                    if (abs(seekDisp) >= 1000L) {
                        val totalSeek = (seekStart + seekDisp).coerceIn(0L, duration)
                        onSeek(totalSeek)
                    }
                    onUiUpdate(
                        uiState.value.copy(
                            seekDeltaMs = 0L,
                            isSeeking = false
                        )
                    )
                    realDrag = true
                }
                if (effMode == NavCallback.VERTICAL_BRIGHTNESS || effMode == NavCallback.VERTICAL_VOLUME) {
                    onUiUpdate(uiState.value.copy(brightnessVisible = false, volumeVisible = false))
                    realDrag = true
                }

                // A tap is a release with no move past the slop, no finished drag and under 250 ms
                // of contact.
                if (!globalMoved.element && !realDrag && pressDuration < 250L) {
                    val now = System.currentTimeMillis()
                    val fx = startPos.x / w
                    val timeSinceLast = now - lastTapTime.longValue
                    // A follow-up tap counts only if it lands within a quarter of the width of the
                    // previous tap's x.
                    val isSideTap = abs(lastTapX.floatValue - startPos.x) < w * 0.25f
                    if (timeSinceLast < 300L && isSideTap) {
                        tapJob.value?.cancel()
                        // Each repeat adds 10 000 ms, so the second tap seeks 20 000 ms and the
                        // third 30 000 ms. Timing is still measured from the first tap, because
                        // this branch leaves lastTapTime unchanged.
                        tapCount.intValue = tapCount.intValue + 1
                        val amt = 10_000L * tapCount.intValue
                        val cur = positionState.value
                        val dur = durationState.value
                        // Backward seeks clamp at zero and forward seeks at the duration; taps in
                        // the middle fifth of the width fall through to onTap.
                        if (fx < 0.4f) {
                            val newPos = cur - amt
                            onSeek(if (newPos < 0L) 0L else newPos)
                            onUiUpdate(uiState.value.copy(doubleTapDirection = DoubleTapSide.LEFT, doubleTapSeekMs = amt))
                        }
                        else if (fx > 0.6f) {
                            val newPos = cur + amt
                            onSeek(if (newPos <= dur) newPos else dur)
                            onUiUpdate(uiState.value.copy(doubleTapDirection = DoubleTapSide.RIGHT, doubleTapSeekMs = amt))
                        }
                        else onTap()
                    } else {
                        // Otherwise this tap starts a new series, recording its time and x for the
                        // next press to compare against.
                        tapCount.intValue = 1
                        lastTapTime.longValue = now
                        lastTapX.floatValue = startPos.x
                        tapJob.value?.cancel()
                        tapJob.value = scope.launch {
                            runDelayedReset(onHideRequest, tapCount)
                        }
                    }
                }
                break
            }

            // Move
            val dx = change.position.x - startPos.x
            val dy = change.position.y - startPos.y
            // The mode is fixed once the finger moves more than 30 px on either axis, chosen by
            // whichever axis dominates, and it stays the same for the rest of the press.
            if (!globalMoved.element && (abs(dx) > 30f || abs(dy) > 30f)) {
                globalMoved.element = true
                hideJob.value?.cancel()
                effMode = when {
                    abs(dx) > abs(dy) -> NavCallback.HORIZONTAL_SEEK
                    isDrag -> NavCallback.VERTICAL_BRIGHTNESS
                    else -> NavCallback.VERTICAL_VOLUME
                }
            }

            when (effMode) {
                NavCallback.HORIZONTAL_SEEK -> {
                    val fraction = dx / w
                    val seekAmount = ((if (fraction >= 0f) 1 else -1) * (fraction * fraction * 2f) * 120_000L).toLong()
                    val newPos = (seekStart + seekAmount).coerceIn(0L, duration)
                    onUiUpdate(uiState.value.copy(seekDeltaMs = seekAmount, seekTargetMs = newPos, isSeeking = true))
                    change.consume()
                }
                NavCallback.VERTICAL_BRIGHTNESS -> {
                    // Dragging up (negative dy) raises the level, and 80% of the height spans the
                    // full range, so from 0.5 an upward move of 0.4 × height reaches 1.0; results
                    // clamp to 0..1.
                    val f = min(1f, max(0f, curBright - dy / (h * 0.8f)))
                    activity?.let { act ->
                        val lp = act.window.attributes
                        lp.screenBrightness = min(1f, max(0f, f))
                        act.window.attributes = lp
                    }
                    onUiUpdate(uiState.value.copy(brightnessLevel = f, brightnessVisible = true))
                    change.consume()
                }
                NavCallback.VERTICAL_VOLUME -> {
                    val f = min(1f, max(0f, curVolFrac - dy / (h * 0.8f)))
                    // The fraction is truncated to a whole volume step, so with 15 steps, 0.5
                    // becomes 7. Flags 0 sets the volume without showing the system volume UI.
                    val tgt = (f * maxVol).toInt()
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tgt, 0)
                    onUiUpdate(uiState.value.copy(volumeLevel = f, volumeVisible = true))
                    change.consume()
                }
                else -> {}
            }
        }
    }
}
