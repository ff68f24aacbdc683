/*
 * Places a full-screen touch layer over the player content and turns taps, long presses and drags
 * into playback callbacks. A tap toggles the controls, a double tap toggles play and pause, and
 * holding a press plays at 2x until release. A drag, depending on which half of the view it starts
 * in, either writes the activity window's brightness directly or builds a seek target that is sent
 * through onSeek only when the drag ends. The caller owns the mode as a GestureState, and every
 * handler branches on the latest value passed back in.
 */
package app.player.controls

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Composable
fun PlayerGestureHandler(
	positionMs: Long,
	durationMs: Long,
	isVisible: Boolean,
	isBrightness: Boolean,
	isEnabled: Boolean,
	onToggleControls: () -> Unit,
	onSeek: (Long) -> Unit,
	onTogglePlayPause: () -> Unit,
	onSpeedChange: (Float) -> Unit,
	speed: Float,
	gestureState: GestureState,
	onGestureStateChange: (GestureState) -> Unit,
	modifier: Modifier.Companion,
	content: @Composable () -> Unit,
) {
	val context = LocalContext.current
	val audioManager = remember { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
	// This is null when the context is not an Activity. In that case no drag ever leaves IDLE,
	// because onDragStart needs the window.
	val activity = remember { context as? Activity }
	val scope = rememberCoroutineScope()

	// Latest values for the long-lived pointer input block
	val currentPositionState = rememberUpdatedState(positionMs)
	val durationState = rememberUpdatedState(durationMs)
	val isVisibleState = rememberUpdatedState(isVisible)
	val speedState = rememberUpdatedState(speed)
	val currentGestureState = rememberUpdatedState(gestureState)

	// Seek target collected while dragging, applied when the drag ends
	var pendingSeekTarget by remember { mutableLongStateOf(-1L) }
	// Total horizontal movement of the current seek drag
	var seekDragTotalX by remember { mutableFloatStateOf(0f) }

	var brightnessAccumulator by remember { mutableFloatStateOf(0f) }
	var brightnessAccCount by remember { mutableIntStateOf(0) }
	var speedBeforeLongPress by remember { mutableFloatStateOf(1f) }
	var seekJob by remember { mutableStateOf<Job?>(null) }
	var cachedBrightness by remember { mutableStateOf<Float?>(null) }

	Box(modifier = modifier.fillMaxSize()) {
		content()

		Box(modifier = Modifier
			.fillMaxSize()
			.pointerInput(isBrightness) {
				val screenWidth = size.width

				// Taps and drags are detected side by side
				coroutineScope {
					launch {
						detectTapGestures(
							onTap = { offset ->
								val currentGesture = currentGestureState.value
								if (currentGesture == GestureState.LOCKED) {
									onGestureStateChange(GestureState.IDLE)
									onToggleControls()
								} else {
									onToggleControls()
								}
							},
							onDoubleTap = {
								onTogglePlayPause()
							},
							onLongPress = {
								speedBeforeLongPress = speedState.value
								onSpeedChange(2.0f)
								onGestureStateChange(GestureState.LONG_PRESSING)
							},
							onPress = {
								tryAwaitRelease()
								// Restore the speed used before the long press
								if (currentGestureState.value == GestureState.LONG_PRESSING) {
									onSpeedChange(speedBeforeLongPress)
									onGestureStateChange(GestureState.IDLE)
								}
							}
						)
					}

					launch {
						detectDragGestures(
							onDragStart = { startOffset ->
								if (currentGestureState.value == GestureState.IDLE && !isVisibleState.value) {
									activity?.window?.let { window ->
										val brightnessValue = window.attributes.screenBrightness
										// A window brightness of 0 or below, where negative means
										// follow the system, falls back to the system setting
										// scaled from 0..255. Its default of 128 gives about 0.5.
										val deviceBrightness = if (brightnessValue > 0) {
											brightnessValue
										} else {
											Settings.System.getInt(
												window.context.contentResolver,
												Settings.System.SCREEN_BRIGHTNESS,
												128
											) / 255f
										}
										cachedBrightness = deviceBrightness
										seekDragTotalX = 0f
										// On a 1080 px wide view, a start at x = 700 picks
										// brightness when isBrightness is true and seek otherwise.
										// A start at x = 300 gives the opposite.
										onGestureStateChange(
											if (isBrightness && startOffset.x > screenWidth * 0.5f)
												GestureState.DRAGGING_BRIGHTNESS
											else if (!isBrightness && startOffset.x < screenWidth * 0.5f)
												GestureState.DRAGGING_BRIGHTNESS
											else
												GestureState.DRAGGING_SEEK
										)
									}
								}
							},
							onDrag = { change, dragAmount ->
								when (currentGestureState.value) {
									GestureState.DRAGGING_SEEK -> {
										seekDragTotalX += dragAmount.x
										val delta =
											(seekDragTotalX / size.width * durationState.value * 0.1f).toLong()
										val maxPos = durationState.value
										pendingSeekTarget =
											(currentPositionState.value + delta).coerceIn(0, maxPos)
									}
									GestureState.DRAGGING_BRIGHTNESS -> {
										// Upward drags raise the brightness
										brightnessAccumulator -= dragAmount.y / size.height * 0.9f
										brightnessAccCount++
										if (brightnessAccCount >= 1) {
											cachedBrightness?.let { current ->
												val updated =
													(current + brightnessAccumulator * 0.5f).coerceIn(
														0.1f,
														1f
													)
												cachedBrightness = updated
												activity?.window?.let { window ->
													window.attributes = window.attributes.apply {
														screenBrightness = updated
													}
												}
											}
											brightnessAccumulator = 0f
											brightnessAccCount = 0
										}
									}
									else -> {}
								}
							},
							onDragEnd = {
								when (currentGestureState.value) {
									GestureState.DRAGGING_SEEK -> {
										// A negative value means no target, so such a drag sends
										// no seek.
										if (pendingSeekTarget >= 0) {
											val target = pendingSeekTarget
											seekJob?.cancel()
											// Any earlier seek launch that is still running is
											// cancelled before the new target is sent.
											seekJob = scope.launch { onSeek.invoke(target) }
											pendingSeekTarget = -1L
										}
									}
									GestureState.DRAGGING_BRIGHTNESS -> {
										// Apply any remaining brightness accumulator
										if (brightnessAccumulator != 0f) {
											cachedBrightness?.let { current ->
												val updated =
													(current + brightnessAccumulator * 0.5f).coerceIn(
														0.1f,
														1f
													)
												cachedBrightness = updated
												activity?.window?.let { window ->
													window.attributes = window.attributes.apply {
														screenBrightness = updated
													}
												}
											}
											brightnessAccumulator = 0f
										}
									}
									else -> {}
								}
								onGestureStateChange(GestureState.IDLE)
							},
							onDragCancel = {
								val current = currentGestureState.value
								if (current == GestureState.DRAGGING_SEEK || current == GestureState.DRAGGING_BRIGHTNESS) {
									pendingSeekTarget = -1L
									brightnessAccumulator = 0f
									brightnessAccCount = 0
									onGestureStateChange(GestureState.IDLE)
								}
							}
						)
					}
				}
			}
		)
	}
}
