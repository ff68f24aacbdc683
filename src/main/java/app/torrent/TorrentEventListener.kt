/*
 * Turns TorrentStream callbacks for one torrent key into updates on the shared session. Every
 * callback body runs as a coroutine launched on the session scope, so the updates happen
 * asynchronously. Torrent states go through TorrentSession.updateTorrentState. Streaming states
 * are written by copying the session's streamingStateFlow map, replacing this key's entry,
 * publishing the new map and then calling onStreamingStateChanged. When the stream is ready, the
 * stored TorrentData is replaced by one that holds the Torrent. Progress updates are throttled
 * through a timestamp kept on the session.
 */
package app.torrent

import com.github.se_bastiaan.torrentstream.StreamStatus
import com.github.se_bastiaan.torrentstream.Torrent
import com.github.se_bastiaan.torrentstream.listeners.TorrentListener
import com.welrevex.player.domain.model.StreamingState
import com.welrevex.player.domain.model.TorrentFile
import com.welrevex.player.domain.model.TorrentState
import com.welrevex.player.domain.model.TorrentStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

internal class TorrentEventListener(
    private val manager: TorrentSession,
    private val hash: String
) : TorrentListener {
    /**
     * These fields cache the video file's size, path and name, refreshed at most once per second
     * in onStreamProgress and reused between refreshes. Because fileCheckTime starts at 0, the
     * first progress callback always refreshes the cache.
     */
    private var fileSize = 0L
    private var filePath = ""
    private var fileName = ""
    private var fileCheckTime = 0L

    override fun onStreamPrepared(torrent: Torrent?) {
        manager.scope.launch {
            Timber.d("Stream prepared for torrent: $hash")
        }
    }

    override fun onStreamReady(torrent: Torrent?) {
        manager.scope.launch {
            Timber.d("Stream ready for torrent: $hash")
            val torrentData = manager.handles[hash]
            // If either value is null, the stored record keeps a null torrent, but the state still
            // moves to DOWNLOADING.
            if (torrentData != null && torrent != null) {
                manager.handles[hash] = torrentData.copy(torrent = torrent)
            }
            TorrentSession.updateTorrentState(
                manager, hash, TorrentState(
                    hash = hash, status = TorrentStatus.DOWNLOADING, progress = 0f
                )
            )

            // Update streaming state
            if (torrentData?.isStreaming == true) {
                // When the Torrent or its video file is missing, the path falls back to empty, the
                // size to 0 and the name to the stored name plus .mp4, so "movie" gives
                // "movie.mp4".
                val streamingState = StreamingState(
                    isBuffering = true,
                    progress = 0f,
                    isReadyToPlay = false,
                    videoFile = TorrentFile(
                        index = 0,
                        path = torrent?.videoFile?.absolutePath ?: "",
                        name = torrent?.videoFile?.name ?: "${torrentData!!.name}.mp4",
                        size = torrent?.videoFile?.length() ?: 0L,
                        isVideo = true
                    )
                )
                // Copying and reassigning gives the StateFlow a new map value, which it emits only
                // when that value differs from the previous one by equals.
                val currentMap = manager.streamingStateFlow.value.toMutableMap()
                currentMap[hash] = streamingState
                manager.streamingStateFlow.value = currentMap
                manager.onStreamingStateChanged(hash, streamingState)
            }
        }
    }

    override fun onStreamStopped() {
        // A torrent still held (paused, not removed) is marked PAUSED, so its resume is offered.
        if (manager.handles.containsKey(hash)) {
            manager.scope.launch(block = StreamStoppedLambda(hash, manager, null) as suspend CoroutineScope.() -> Unit)
        }
        manager.scope.launch {
            Timber.d("Stream stopped for torrent: $hash")
            // A torrent already removed from handles gets no streaming-state update, so its key is
            // not put back into the map.
            if (!manager.handles.containsKey(hash)) return@launch

            // Update streaming state
            val streamingState = StreamingState(
                isBuffering = false, isReadyToPlay = false
            )
            val currentMap = manager.streamingStateFlow.value.toMutableMap()
            currentMap[hash] = streamingState
            manager.streamingStateFlow.value = currentMap
            manager.onStreamingStateChanged(hash, streamingState)
        }
    }

    override fun onStreamError(
        torrent: Torrent?,
        e: java.lang.Exception
    ) {
        manager.scope.launch {
            Timber.e(e, "Stream error for torrent: $hash")

            // The status becomes ERROR, but the streaming state stays buffering with a Retrying
            // text, so consumers see buffering rather than a stop; a null message yields
            // "Retrying: Connection failed".
            TorrentSession.updateTorrentState(
                manager, hash, TorrentState(
                    hash = hash, status = TorrentStatus.ERROR, progress = 0f
                )
            )

            // Update streaming state
            val streamingState = StreamingState(
                isBuffering = true,
                error = "Retrying: ${e.message ?: "Connection failed"}",
                isReadyToPlay = false
            )
            val currentMap = manager.streamingStateFlow.value.toMutableMap()
            currentMap[hash] = streamingState
            manager.streamingStateFlow.value = currentMap
            manager.onStreamingStateChanged(hash, streamingState)
            
            Timber.w("Stream error occurred but keeping buffering state for retry: $hash")
        }
    }

    override fun onStreamStarted(torrent: Torrent?) {
        manager.scope.launch {
            Timber.d("Stream started for torrent: $hash")
        }
    }

    override fun onStreamProgress(
        torrent: Torrent?,
        status: StreamStatus?
    ) {
        manager.scope.launch {
            if (status == null) {
                Timber.w("Stream progress callback with null progress for torrent: $hash")
                return@launch
            }

            val torrentData = manager.handles[hash]
            if (torrentData == null) {
                Timber.w("Stream progress callback for removed torrent: $hash")
                return@launch
            }

            try {
                val currentTimeMillis = System.currentTimeMillis()
                // lastStartTime lives on the session, so every listener shares this 300 ms window:
                // a callback at 1,250 ms after one at 1,000 ms is skipped, while one at 1,300 ms
                // passes.
                if (currentTimeMillis - manager.lastStartTime >= 300L) {
                    // StreamStatus progress is a percentage, so 42.5 becomes 0.425.
                    val progress = status.progress / 100f
                    manager.lastStartTime = currentTimeMillis

                    // Downloaded bytes are estimated against a fixed 1 GiB total instead of being
                    // read from the torrent, so a progress of 0.25 gives 268,435,456.
                    TorrentSession.updateTorrentState(
                        manager,
                        hash,
                        TorrentState(
                            hash,
                            TorrentStatus.DOWNLOADING,
                            progress,
                            status.downloadSpeed,
                            0L,
                            status.seeds,
                            0,
                            (progress * 1024 * 1024 * 1024).toLong(),
                            totalWanted = 1024 * 1024 * 1024 // 1GB estimate
                        )
                    )

                    // Update streaming state
                    if (torrentData.isStreaming) {
                        // Readiness comes from the session and sets both isBuffering and
                        // isReadyToPlay, which are always opposite.
                        val isReadyToPlay = manager.isStreamReady(hash)

                        var videoSize = fileSize
                        var videoPath = filePath
                        // Between refreshes the cached values are reused, and an empty cached name
                        // falls back to the stored name plus .mp4.
                        var videoName = fileName.ifEmpty { "${torrentData.name}.mp4" }

                        
                        // Refresh the cached video file info at most once per second
                        if (currentTimeMillis - fileCheckTime >= 1000) {
                            try {
                                val videoFile = torrent?.videoFile
                                // A video file that is missing, or not yet on disk, resets the
                                // cache to size 0 and an empty path.
                                if (videoFile != null && videoFile.exists()) {
                                    videoSize = videoFile.length()
                                    videoPath = videoFile.absolutePath
                                    videoName = videoFile.name
                                } else {
                                    videoSize = 0L
                                    videoPath = ""
                                    videoName = "${torrentData.name}.mp4"
                                }
                                manager.lastCheckTime = videoSize
                                manager.lastMagnet = videoPath
                                manager.lastName = videoName
                                fileSize = videoSize
                                filePath = videoPath
                                fileName = videoName
                            } catch (e: Exception) {
                                // Handle case where torrent handle is invalid
                                Timber.w(e, "Error accessing video file for torrent: $hash (invalid handle)")
                            }
                            // The refresh time is recorded even when reading the file threw, so a
                            // failing handle is tried again only after another second.
                            manager.lastUpdateTime = currentTimeMillis
                            fileCheckTime = currentTimeMillis
                        }
                        
                        val streamingState = StreamingState(
                            isBuffering = !isReadyToPlay, // Buffering until ready to play
                            progress = progress,
                            isReadyToPlay = isReadyToPlay,
                            videoFile = TorrentFile(
                                index = 0,
                                path = videoPath,
                                name = videoName,
                                size = videoSize,
                                isVideo = true
                            )
                        )
                        val currentMap = manager.streamingStateFlow.value.toMutableMap()
                        currentMap[hash] = streamingState
                        manager.streamingStateFlow.value = currentMap
                        manager.onStreamingStateChanged(hash, streamingState)

                        // Size is logged in whole MiB by integer division, so 157,286,400 bytes
                        // logs as 150MB.
                        if (isReadyToPlay && videoSize > 0L) {
                            Timber.i("File is ready for streaming: $videoPath, size: ${videoSize / (1024 * 1024)}MB")
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception in the throttled block is logged and swallowed, so it does not
                // propagate out of this coroutine.
                Timber.e(e, "Error in stream progress callback for torrent: $hash")
            }
        }
    }
}
