/*
 * Holds the playback screen state for one torrent, identified by torrentHash, in a single
 * StateFlow of TorrentPlayerUiState. Loading, file selection, streaming start and the two
 * observers run in separate helper objects launched on viewModelScope, and each helper is
 * constructed with this ViewModel so it can reach the API and the state. The synchronous setters
 * replace the state with a copy that changes one field, either at the top level or inside
 * playerState. When the ViewModel is cleared, the torrent is removed along with its files.
 */
package com.welrevex.player.presentation

import app.player.compose.ActiveTorrentsCollector
import app.player.compose.SelectFileCoroutine
import app.player.compose.StreamReadinessCoroutine
import app.player.compose.StreamingStarter
import app.player.compose.StreamingStatesCollector
import app.player.compose.TorrentInfoLoaderCoroutine
import app.player.compose.TorrentPlayerInitializer
import app.player.compose.TorrentPlayerUiState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welrevex.player.TorrentPlayerApi
import com.welrevex.player.domain.model.PlayerError
import com.welrevex.player.domain.model.PlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class TorrentPlayerViewModel(
    @JvmField val torrentPlayerApi: TorrentPlayerApi,
    @JvmField val torrentHash: String
) : ViewModel() {
    /**
     * Exposed as a public field, so any holder of this ViewModel, including the helpers below, can
     * write it, while uiState offers the same flow read-only. Every change below goes through
     * copy, so a state value is never mutated in place.
     */
    @JvmField val _uiState = MutableStateFlow(
        TorrentPlayerUiState(false, null, null, null, null, PlayerState(), -1, null, null, false, 0.0f, false)
    )
    val uiState: StateFlow<TorrentPlayerUiState> = _uiState.asStateFlow()
    private var selectedFileIndex: Int = 0
    private var currentTorrentHash: String? = null

    /**
     * The three launches start in this order when the ViewModel is constructed, before any UI
     * call. Each job lives at most until viewModelScope is cancelled when the ViewModel is
     * cleared.
     */
    init {
        initialize()
        observeTorrentState()
        observeStreamingState()
    }

    fun checkAndStartStreaming() {
        // Each call starts a new coroutine, so repeated calls can run at the same time.
        viewModelScope.launch(block = StreamReadinessCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    private fun initialize() {
        viewModelScope.launch { TorrentPlayerInitializer(this@TorrentPlayerViewModel)() }
    }

    fun loadTorrentInfo() {
        viewModelScope.launch(block = TorrentInfoLoaderCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    private fun observeStreamingState() {
        viewModelScope.launch { StreamingStatesCollector(this@TorrentPlayerViewModel)() }
    }

    private fun observeTorrentState() {
        viewModelScope.launch { ActiveTorrentsCollector(this@TorrentPlayerViewModel)() }
    }

    fun startStreaming() {
        viewModelScope.launch { StreamingStarter(this@TorrentPlayerViewModel)() }
    }

    fun clearError() {
        // Clears only the top-level error, so an error stored in playerState by setPlayerError
        // stays. StateFlow does not emit when the new value equals the current one.
        _uiState.value = _uiState.value.copy(error = null)
    }

    override fun onCleared() {
        super.onCleared()
        
        // Clean up torrent and remove files when leaving the player
        try {
            // An exception from the removal is logged and not rethrown, so clearing still
            // finishes.
            removeTorrent(deleteFiles = true)
            Timber.d("TorrentPlayerViewModel cleared - torrent removed and files deleted")
        } catch (e: Exception) {
            Timber.e(e, "Error cleaning up torrent files")
        }
    }

    fun setPlayerError(error: PlayerError) {
        // Stores the error inside playerState, separate from the top-level error that clearError
        // and retryStreaming reset.
        val ps = _uiState.value.playerState
        _uiState.value = _uiState.value.copy(playerState = ps.copy(error = error))
    }

    fun updatePlayerPosition(positionMs: Long) {
        val ps = _uiState.value.playerState
        _uiState.value = _uiState.value.copy(playerState = ps.copy(currentPosition = positionMs))
    }

    fun updatePlayerDuration(durationMs: Long) {
        val ps = _uiState.value.playerState
        _uiState.value = _uiState.value.copy(playerState = ps.copy(duration = durationMs))
    }


    fun playPause() {
        val current = _uiState.value.playerState
        // Flips isPlaying, so true becomes false, and leaves every other playerState field as it
        // was.
        val next = current.copy(isPlaying = !current.isPlaying)
        _uiState.value = _uiState.value.copy(playerState = next)
        Timber.d("Play/Pause toggled: ${next.isPlaying}")
    }

    fun toggleFullscreen() {
        // The negated flag is written back, so each call reverses fullscreen.
        val target = !_uiState.value.isFullscreen
        if (_uiState.value.isFullscreen != target) {
            _uiState.value = _uiState.value.copy(isFullscreen = target)
            Timber.d("Fullscreen toggled: ${_uiState.value.isFullscreen}")
        }
    }

    fun setFullscreen(isFullscreen: Boolean) {
        // Returns early when nothing would change, so no state is written and no log line appears.
        if (_uiState.value.isFullscreen == isFullscreen) return
        _uiState.value = _uiState.value.copy(isFullscreen = isFullscreen)
        Timber.d("Fullscreen set: $isFullscreen")
    }

    fun seekTo(positionMs: Long) {
        // Records the requested position in the state exactly as updatePlayerPosition does, then
        // logs it.
        val ps = _uiState.value.playerState
        _uiState.value = _uiState.value.copy(playerState = ps.copy(currentPosition = positionMs))
        Timber.d("Seek to position: $positionMs")
    }

    fun selectFile(fileIndex: Int) {
        // The index goes to the helper, and each call starts its own coroutine.
        viewModelScope.launch(block = SelectFileCoroutine(this, fileIndex, null) as suspend CoroutineScope.() -> Unit)
    }

    fun removeTorrent(deleteFiles: Boolean = false) {
            // Calls the API directly on the calling thread rather than in a coroutine. onCleared
            // passes true so the torrent's files are deleted too.
            torrentPlayerApi.removeTorrent(torrentHash, deleteFiles)
            Timber.d("Torrent removed, deleteFiles=$deleteFiles")
    }

    fun pauseTorrent() {
            torrentPlayerApi.pauseTorrent(torrentHash)
            Timber.d("Torrent paused")
    }

    fun resumeTorrent() {
            torrentPlayerApi.resumeTorrent(torrentHash)
            Timber.d("Torrent resumed")
    }

    /**
     * Pause the player state
     */
    fun pause() {
        val current = _uiState.value.playerState
        // Writes only while playing, so a state that is already paused is left untouched and not
        // re-emitted.
        if (current.isPlaying) {
            _uiState.value = _uiState.value.copy(playerState = current.copy(isPlaying = false))
        }
    }

    /**
     * Clear the error and start streaming again
     */
    fun retryStreaming() {
        // Reset error state
        _uiState.value = _uiState.value.copy(error = null)
        
        // Retry the streaming process
        startStreaming()
    }

}
