/*
 * Wraps one TorrentSession and republishes what it reports as two per-hash maps, torrent state and
 * streaming state, each exposed read-only as a StateFlow. initialize must run first: it builds the
 * session and hands it two callbacks that write into those maps through updateTorrentState and
 * updateStreamingState. Until then, and after cleanup, every session-backed call fails, returns
 * null or false, or does nothing. The add methods return the hash that the remove, pause, resume,
 * info and streaming methods take as their key, and getInstance keeps a single manager per
 * process.
 */
package com.welrevex.player.data.manager

import android.content.Context
import com.welrevex.player.domain.model.FilePriority
import com.welrevex.player.domain.model.StreamingState
import com.welrevex.player.domain.model.TorrentFile
import com.welrevex.player.domain.model.TorrentInfo
import com.welrevex.player.domain.model.TorrentState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import app.torrent.TorrentSession

class TorrentStreamManager internal constructor(
    val context: Context,
) {
    /**
     * Builds a new map holding every old entry plus this one and assigns it, so collectors see a
     * new value; an existing entry for the same hash is overwritten. initialize passes this to the
     * session as its streaming-state callback.
     */
    fun updateStreamingState(
        hash: String,
        state: StreamingState,
    ) {
        _streamingState.value = _streamingState.value + (hash to state)
    }

    /**
     * Same copy-and-replace as updateStreamingState, for the torrent-state map; initialize passes
     * this to the session as its torrent-state callback.
     */
    fun updateTorrentState(
        hash: String,
        state: TorrentState,
    ) {
        _activeTorrents.value = _activeTorrents.value + (hash to state)
    }

    // State flows for monitoring torrent status
    private val _activeTorrents = MutableStateFlow<Map<String, TorrentState>>(emptyMap())
    /**
     * Null until initialize succeeds; set back to null by a failed initialize and by cleanup, and
     * every session-backed method checks it first.
     */
    private var sessionManager: TorrentSession? = null
    val activeTorrents: StateFlow<Map<String, TorrentState>> = _activeTorrents.asStateFlow()
    private val _streamingState = MutableStateFlow<Map<String, StreamingState>>(emptyMap())
    val streamingState: StateFlow<Map<String, StreamingState>> = _streamingState.asStateFlow()

    /**
     * Resolves the lazy directory under the app's filesDir on first call; constructing the File
     * creates nothing on disk.
     */
    fun downloadDirectory(): File = downloadDirectory

    /**
     * Adds a torrent from a magnet URI.
     */
    @JvmName("addTorrent_0E7RQCE")
    suspend fun addTorrent(
        magnetUri: String,
        autoStart: Boolean = true,
    ): Result<String> {
        // With no session, the caller gets a failed Result rather than an exception.
        val manager =
            sessionManager ?: return Result.failure(
                IllegalStateException("TorrentStreamManager not initialized"),
            )
        return try {
            val hash =
                withContext(Dispatchers.IO) {
                    manager.addMagnet(magnetUri, autoStart)
                }
            Timber.d("Torrent added successfully: $hash")
            // The hash returned here is the key for all the other per-torrent methods and for both
            // state maps.
            Result.success(hash)
        } catch (e: Exception) {
            Timber.e(e, "Failed to add torrent: $magnetUri")
            Result.failure(e)
        }
    }

    /**
     * Adds a torrent from a torrent file.
     */
    @JvmName("addTorrentFile_0E7RQCE")
    suspend fun addTorrentFile(
        torrentFile: File,
        streamingMode: Boolean = true,
    ): Result<String> {
        val manager =
            sessionManager ?: return Result.failure(
                IllegalStateException("TorrentStreamManager not initialized"),
            )
        return try {
            val hash =
                withContext(Dispatchers.IO) {
                    // Same path as addTorrent, with the file and streamingMode passed to the
                    // session's addTorrentFile.
                    manager.addTorrentFile(torrentFile, streamingMode)
                }
            Timber.d("Torrent file added successfully: $hash")
            Result.success(hash)
        } catch (e: Exception) {
            Timber.e(e, "Failed to add torrent file: ${torrentFile.path}")
            Result.failure(e)
        }
    }

    /**
     * Removes a torrent from the session.
     */
    fun removeTorrent(
        hash: String,
        deleteFiles: Boolean = false,
    ) {

        // The session's removal is launched on its own scope and not awaited, so this method
        // returns and clears the local maps before the removal has run; with no session, only the
        // local maps are cleared.
        sessionManager?.let {
            it.scope.launch {
                it.removeTorrent(
                    hash,
                    deleteFiles
                )
            }
        }
        // Remove from state flows
        val updatedActiveTorrents = _activeTorrents.value.toMutableMap()
        updatedActiveTorrents.remove(hash)
        // The result is always a different object from the previous value: empty gives emptyMap,
        // one entry gives a toMap copy, and more entries keep the mutable copy made above. For
        // example, {a, b} minus a leaves {b}, size 1, so a toMap copy is assigned.
        _activeTorrents.value =
            when {
                updatedActiveTorrents.isEmpty() -> emptyMap()
                updatedActiveTorrents.size == 1 -> updatedActiveTorrents.toMap()
                else -> updatedActiveTorrents
            }

        val updatedStreamingState = _streamingState.value.toMutableMap()
        updatedStreamingState.remove(hash)
        _streamingState.value =
            when {
                updatedStreamingState.isEmpty() -> emptyMap()
                updatedStreamingState.size == 1 -> updatedStreamingState.toMap()
                else -> updatedStreamingState
            }

        Timber.d("Removed torrent: $hash, deleteFiles=$deleteFiles")
    }

    /**
     * Pauses a torrent.
     */
    fun pauseTorrent(hash: String) {
        // Launched and not awaited: the log line below can run before the pause happens, and no
        // outcome comes back to the caller.
        sessionManager?.let {
            it.scope.launch {
                it.pauseTorrent(
                    hash
                )
            }
        }

        Timber.d("Paused torrent: $hash")
    }

    /**
     * Resumes a torrent.
     */
    fun resumeTorrent(hash: String) {
        // Launched on the session scope like pauseTorrent, with the same fire-and-forget ordering.
        sessionManager?.let {
            it.scope.launch {
                it.resumeTorrent(
                    hash
                )
            }
        }
        Timber.d("Resumed torrent: $hash")
    }

    /**
     * Sets sequential download mode for a torrent.
     */
    fun setSequentialDownload(
        hash: String,
        enabled: Boolean,
    ) {

        // Sequential download is enabled by default
        sessionManager?.let {
            Timber.d("Sequential download is enabled by default: hash=$hash, enable=$enabled")
        }

        Timber.d("Set sequential download: hash=$hash, enable=$enabled")
    }

    /**
     * Sets priority for a specific file within a torrent.
     */
    fun setFilePriority(
        hash: String,
        fileIndex: Int,
        priority: FilePriority,
    ) {
        // File priority setting not supported in current implementation

        sessionManager?.let {
            Timber.d(
                "File priority setting not supported: hash=$hash, fileIndex=$fileIndex, priority=$priority",
            )
        }
        Timber.d("Set file priority: hash=$hash, fileIndex=$fileIndex, priority=$priority")
    }

    /**
     * Gets information about a torrent.
     */
    fun getTorrentInfo(hash: String): TorrentInfo? {
        // Null when there is no session or the session holds no handle for this hash.
        val manager = sessionManager ?: return null
        val torrentData = manager.handles[hash] ?: return null

        // Lists at most one file, always at index 0. Before a video file exists, size is 0 and the
        // entry is a placeholder named from the torrent; for example, name "Movie" gives path and
        // name "Movie.mp4", size 0.
        return TorrentInfo(
            hash = hash,
            name = torrentData.name,
            size = torrentData.torrent?.videoFile?.length() ?: 0L,
            files =
                torrentData.torrent?.videoFile?.let {
                    listOf(
                        TorrentFile(
                            index = 0,
                            path = it.absolutePath,
                            name = it.name,
                            size = it.length(),
                            isVideo = true,
                        ),
                    )
                } ?: listOf(
                    TorrentFile(
                        index = 0,
                        path = "${torrentData.name}.mp4",
                        name = "${torrentData.name}.mp4",
                        size = 0L,
                        isVideo = true,
                    ),
                ),
            magnetUri = torrentData.magnetUri,
        )
    }

    /**
     * Starts streaming a torrent and returns the file being streamed.
     */
    @JvmName("startStreaming_0E7RQCE")
    suspend fun startStreaming(
        torrentHash: String,
        fileIndex: Int,
    ): Result<File> {
        val manager =
            sessionManager ?: return Result.failure(
                IllegalStateException("TorrentStreamManager not initialized"),
            )
        return try {
            // The file comes from getStreamFile for the hash alone; fileIndex appears only in the
            // failure log.
            val file = manager.getStreamFile(torrentHash)
            Timber.d("Started streaming file: ${file.path}")
            Result.success(file)
        } catch (e: Exception) {
            Timber.e(e, "Failed to start streaming: hash=$torrentHash, fileIndex=$fileIndex")
            Result.failure(e)
        }
    }

    /**
     * Gets streaming URL for a torrent file (immediate return if available).
     */
    fun getStreamingUrl(
        hash: String,
        fileIndex: Int,
    ): String? {
        // Null when there is no session or no handle for this hash.
        val manager = sessionManager ?: return null
        val torrentData = manager.handles[hash] ?: return null

        val videoFile = torrentData.torrent?.videoFile
        // A URL is returned only when the video file is known, exists on disk and the session
        // reports the stream ready; any one failing gives null.
        return if (videoFile != null && videoFile.exists() && manager.isStreamReady(hash)) {
            // Check if file is large enough for streaming (more than 1MB)
            val fileSize = videoFile.length()
            if (fileSize > 1024 * 1024) {
                "file://${videoFile.absolutePath}"
            } else {
                Timber.d("File too small for streaming: $fileSize bytes")
                null
            }
        } else {
            null
        }
    }

    /**
     * Gets the file path for a streaming file without waiting for metadata.
     */
    fun getStreamingFilePath(
        hash: String,
        fileIndex: Int,
    ): File? {
        val manager = sessionManager ?: return null
        val torrentData = manager.handles[hash] ?: return null

        // Falls back to "<name>.mp4" in the session's downloadDirectory when no video file is
        // known yet; that fallback may not exist on disk.
        return torrentData.torrent?.videoFile ?: File(manager.downloadDirectory, "${torrentData.name}.mp4")
    }

    /**
     * Checks if a file is ready for streaming.
     */
    fun isFileReadyForStreaming(
        hash: String,
        fileIndex: Int,
    ): Boolean {
        // False when uninitialized; otherwise the session's readiness for the hash decides.
        return sessionManager?.isStreamReady(hash) ?: false
    }

    /**
     * Cleans up all torrents and the session.
     */
    fun cleanup() {
        sessionManager?.let {
            try {
                // Cancelling the scope first also cancels any remove, pause or resume jobs still
                // pending from the methods above. An exception in any of these steps skips the
                // rest of the block, but is logged and does not stop the reset below.
                it.scope.cancel()
                it.stream?.stopStream()
                it.handles.clear()
                it.stateFlow.value = emptyMap()
                it.streamingStateFlow.value = emptyMap()
                Timber.d("SimpleTorrentStreamManager cleaned up")
            } catch (e: Exception) {
                Timber.e(e, "Error during cleanup")
            }
        }
        // Runs whether or not teardown threw, so a later initialize always builds a fresh session.
        sessionManager = null

        // Clear state flows
        _activeTorrents.value = emptyMap()
        _streamingState.value = emptyMap()

        Timber.d("TorrentStreamManager cleaned up")
    }

    /**
     * Lazy, so filesDir is not read while the manager is being constructed.
     */
    private val downloadDirectory by lazy { File(context.filesDir, "torrent_cache") }

    /**
     * Initializes the session manager and starts the TorrentStream engine.
     */
    @JvmName("initialize_IoAF18A")
    suspend fun initialize(): Result<Unit> {
        return try {
            // When a session already exists, nothing is rebuilt and success is returned, so
            // calling initialize again does no work.
            if (sessionManager == null) {
                // The two lambdas route the session's torrent-state and streaming-state reports
                // into this manager's flows.
                val session = TorrentSession(
                    context,
                    downloadDirectory,
                    { hash, state -> updateTorrentState(hash, state) },
                    { hash, state -> updateStreamingState(hash, state) },
                )
                // The session is stored before prepareStream runs; if prepareStream throws, the
                // catch drops it again, so the next call makes a new one.
                sessionManager = session
                session.prepareStream()
                Timber.d("TorrentStreamManager initialized successfully")
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "Failed to initialize TorrentStreamManager")
            // Drops a session stored before prepareStream threw, so the next initialize starts
            // over.
            sessionManager = null
            Result.failure(e)
        }
    }

    companion object {
        @Volatile
        internal var INSTANCE: TorrentStreamManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside the lock stops two threads both constructing one. Only the first
         * caller's context is stored; later contexts are ignored.
         */
        fun getInstance(context: Context): TorrentStreamManager =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: TorrentStreamManager(context).also { INSTANCE = it }
            }
    }
}
