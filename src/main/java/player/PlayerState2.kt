/*
 * Holds a video player's Compose state, so reads from composables recompose when values change.
 * The streaming screen reads some of these fields under other names. The dialog flags and the
 * toggle actions run playerActionLambda with a numbered action, and the setters run a
 * StreamingPlayerCallback with a selector, both receiving this object. Subtitles can be added only
 * while both a player and a subtitle loader are set. releasePlayer frees the player and clears the
 * reference.
 */
package player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.exoplayer.ExoPlayer
import android.net.Uri
import app.playback.StreamingPlayerCallback
import app.playback.playerActionLambda
import app.player.controls.PlaybackState
import app.player.controls.PlayerUiState
import subtitles.ExternalSubtitleLoader
import ui.videoplayer.dialogs.TrackInfo

class PlayerState2 {
    /**
     * Null until a player is stored here. releasePlayer sets it back to null, so a second release
     * call finds nothing to release.
     */
    val exoPlayer: MutableState<ExoPlayer?> = mutableStateOf(null)
    val subtitleManager: MutableState<ExternalSubtitleLoader?> = mutableStateOf(null)
    val position: MutableLongState = mutableLongStateOf(0L)
    val isBuffering: MutableState<Boolean> = mutableStateOf(false)
    val controlsVisible: MutableState<Boolean> = mutableStateOf(true)
    val playWhenReady: MutableState<Boolean> = mutableStateOf(true)
    val durationMs: MutableLongState = mutableLongStateOf(0L)
    val bufferedMs: MutableLongState = mutableLongStateOf(0L)
    val isReady: MutableState<Boolean> = mutableStateOf(true)
    val isMuted: MutableState<Boolean> = mutableStateOf(false)
    val playbackSpeed: MutableFloatState = mutableFloatStateOf(1f)
    val resizeMode: MutableState<PlaybackState> = mutableStateOf(PlaybackState.FIT)
    /**
     * Starting gesture state: zero times, false flags, -1.0f for both float fields, and a null
     * value.
     */
    val videoFormat: MutableState<PlayerUiState> =
        mutableStateOf(PlayerUiState(0L, 0L, false, -1.0f, false, -1.0f, false, null, 0L, false))
    val showSubtitles: MutableState<Boolean> = mutableStateOf(false)
    val isFullscreen: MutableState<Boolean> = mutableStateOf(false)
    val isSeeking: MutableState<Boolean> = mutableStateOf(false)
    val hasError: MutableState<Boolean> = mutableStateOf(false)
    val subtitleResults: MutableState<List<Any>> = mutableStateOf(emptyList())
    val searchResults: MutableState<List<Any>> = mutableStateOf(emptyList())
    val isDialogOpen: MutableState<Boolean> = mutableStateOf(false)

    fun readyValue(): Boolean = isReady.value

    fun currentPlayer(): ExoPlayer? = exoPlayer.value

    fun currentVideoFormat(): PlayerUiState = videoFormat.value

    fun currentSubtitleLoader(): ExternalSubtitleLoader? = subtitleManager.value

    // The streaming screen's view of the fields above, as app.playback.playerActionLambda and
    // StreamingPlayerCallback use them: durationMs is the position, bufferedMs the duration,
    // playWhenReady whether it plays, isBuffering that the saved position was loaded, isReady the
    // controls, isMuted fullscreen and controlsVisible the buffering spinner.
    val positionMs: Long get() = durationMs.longValue
    val isPlaying: Boolean get() = playWhenReady.value
    val isPlayerReady: Boolean get() = isBuffering.value
    val gestureState: PlayerUiState get() = videoFormat.value
    @Suppress("UNCHECKED_CAST")
    val subtitleTracks: List<TrackInfo> get() = subtitleResults.value as List<TrackInfo>
    @Suppress("UNCHECKED_CAST")
    val audioTracks: List<TrackInfo> get() = searchResults.value as List<TrackInfo>

    /** Opening the subtitle or audio dialog lists the player's current tracks first. */
    var showSpeedDialog: Boolean
        get() = showSubtitles.value
        set(show) = playerActionLambda(if (show) 2 else 9, this)()
    var showSubtitleDialog: Boolean
        get() = isFullscreen.value
        set(show) = playerActionLambda(if (show) 3 else 12, this)()
    var showAudioDialog: Boolean
        get() = isSeeking.value
        set(show) = playerActionLambda(if (show) 4 else 14, this)()
    var showSubtitleSearch: Boolean
        get() = hasError.value
        set(show) = playerActionLambda(if (show) 10 else 15, this)()
    var showAiSubtitleDialog: Boolean
        get() = isDialogOpen.value
        set(show) = playerActionLambda(if (show) 11 else 13, this)()

    fun toggleControls() = playerActionLambda(0, this)()
    fun toggleFullscreen() = playerActionLambda(1, this)()
    fun cycleResizeMode() = playerActionLambda(5, this)()
    fun togglePlayPause() = playerActionLambda(7, this)()

    /**
     * Each call builds a new StreamingPlayerCallback with a selector number (0, 1, 5 or 6) and
     * invokes it with the argument.
     */
    fun setPlaybackSpeed(speed: Float) { StreamingPlayerCallback(this, 0)(speed) }
    fun updateGestureState(state: PlayerUiState) { StreamingPlayerCallback(this, 1)(state) }
    fun selectAudioTrack(index: Int) { StreamingPlayerCallback(this, 5)(index) }
    fun loadSubtitleFile(uri: Uri?) { StreamingPlayerCallback(this, 6)(uri) }

    /** Adds the subtitle file at [url] in [language] to the playing item; the loader has no use for [label]. */
    fun addExternalSubtitle(url: String, language: String, label: String) {
        // Without a player this returns quietly. Without a loader the safe call below also does
        // nothing.
        val player = currentPlayer() ?: return
        currentSubtitleLoader()?.addExternalSubtitle(player, url, language)
    }

    fun releasePlayer() {
        // The player is released before the reference is cleared, so a released player is never
        // left reachable through currentPlayer.
        exoPlayer.value?.release()
        exoPlayer.value = null
    }
}
