package app.player.controls

/** Side of the screen a double tap seeks on. */
enum class DoubleTapSide { LEFT, RIGHT }

/**
 * What the gesture layer shows over the video: the drag-seek preview, the brightness and volume
 * levels (-1 until first changed), the double-tap seek and the long-press speed-up.
 */
data class PlayerUiState(
    val seekDeltaMs: Long,
    val seekTargetMs: Long,
    val isSeeking: Boolean,
    val brightnessLevel: Float,
    val brightnessVisible: Boolean,
    val volumeLevel: Float,
    val volumeVisible: Boolean,
    val doubleTapDirection: DoubleTapSide?,
    val doubleTapSeekMs: Long,
    val isSpeedBoosted: Boolean,
)
