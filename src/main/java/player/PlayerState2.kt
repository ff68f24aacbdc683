package player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.exoplayer.ExoPlayer
import app.player.controls.PlaybackState
import app.player.controls.PlayerStateCopier
import subtitles.ExternalSubtitleLoader

/**
 * Holds the player screen's state as Compose snapshot state, so composables that read a value
 * recompose when it changes.
 */
class PlayerState2 {
    /**
     * Null until a player is attached; currentPlayer() returns null in that case too.
     */
    val exoPlayer: MutableState<ExoPlayer?> = mutableStateOf(null)
    val subtitleManager: MutableState<ExternalSubtitleLoader?> = mutableStateOf(null)
    val position: MutableLongState = mutableLongStateOf(0L)
    val isBuffering: MutableState<Boolean> = mutableStateOf(false)
    val controlsVisible: MutableState<Boolean> = mutableStateOf(true)
    val playWhenReady: MutableState<Boolean> = mutableStateOf(true)
    val durationMs: MutableLongState = mutableLongStateOf(0L)
    val bufferedMs: MutableLongState = mutableLongStateOf(0L)
    /**
     * Starts true, so readiness reads true before any player reports its state.
     */
    val isReady: MutableState<Boolean> = mutableStateOf(true)
    val isMuted: MutableState<Boolean> = mutableStateOf(false)
    val playbackSpeed: MutableFloatState = mutableFloatStateOf(1f)
    val resizeMode: MutableState<PlaybackState> = mutableStateOf(PlaybackState.FIT)
    val videoFormat: MutableState<PlayerStateCopier> =
        mutableStateOf(PlayerStateCopier(0L, 0L, false, -1.0f, false, -1.0f, false, null, 0L, false))
    val showSubtitles: MutableState<Boolean> = mutableStateOf(false)
    val isFullscreen: MutableState<Boolean> = mutableStateOf(false)
    val isSeeking: MutableState<Boolean> = mutableStateOf(false)
    val hasError: MutableState<Boolean> = mutableStateOf(false)
    val subtitleResults: MutableState<List<Any>> = mutableStateOf(emptyList())
    val searchResults: MutableState<List<Any>> = mutableStateOf(emptyList())
    val isDialogOpen: MutableState<Boolean> = mutableStateOf(false)

    /**
     * These getters read .value, so calling them inside composition still subscribes to the
     * underlying state.
     */
    fun readyValue(): Boolean = isReady.value

    fun currentPlayer(): ExoPlayer? = exoPlayer.value

    fun currentVideoFormat(): PlayerStateCopier = videoFormat.value

    fun currentSubtitleLoader(): ExternalSubtitleLoader? = subtitleManager.value
}
