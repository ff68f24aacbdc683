/*
 * Offers one process-wide facade through which callers add, control and stream torrents. Every
 * method hands its arguments straight to TorrentStreamManager and returns the manager's result
 * unchanged, including its Result wrappers and nullable lookups. The two state flows also come
 * directly from the manager. getInstance creates the facade lazily from the application context.
 */
package com.welrevex.player

import android.content.Context
import com.welrevex.player.data.manager.TorrentStreamManager
import java.io.File

class TorrentPlayerApi private constructor(context: Context) {

    /**
     * The manager comes from TorrentStreamManager.getInstance rather than a constructor, and the
     * run block only returns that value.
     */
    private val torrentStreamManager: TorrentStreamManager = run {
        val manager = TorrentStreamManager.getInstance(context)
        manager
    }

    // Expose reactive state
    val activeTorrents = torrentStreamManager.activeTorrents
    /**
     * Both flows are read once, at construction. Note that the manager's streamingState is exposed
     * here under the name streamingStates.
     */
    val streamingStates = torrentStreamManager.streamingState

    // Initialization and lifecycle
    @JvmName("initialize_IoAF18A")
    suspend fun initialize(): Result<Unit> = torrentStreamManager.initialize()
    /**
     * Teardown goes to the manager only; INSTANCE is not cleared, so getInstance keeps returning
     * this same object afterwards.
     */
    fun cleanup() = torrentStreamManager.cleanup()

    // Torrent management
    @JvmName("addMagnetUri_0E7RQCE")
    suspend fun addMagnetUri(magnetUri: String, startDownload: Boolean = true): Result<String> {
        return torrentStreamManager.addTorrent(magnetUri, startDownload)
    }

    @JvmName("addTorrentFile_0E7RQCE")
    suspend fun addTorrentFile(file: java.io.File, startDownload: Boolean = true): Result<String> {
        return torrentStreamManager.addTorrentFile(file, startDownload)
    }

    fun removeTorrent(hash: String, deleteFiles: Boolean = false) {
        torrentStreamManager.removeTorrent(hash, deleteFiles)
    }

    fun pauseTorrent(hash: String) {
        torrentStreamManager.pauseTorrent(hash)
    }

    fun resumeTorrent(hash: String) {
        torrentStreamManager.resumeTorrent(hash)
    }

    // Streaming
    @JvmName("startStreaming_0E7RQCE")
    suspend fun startStreaming(hash: String, fileIndex: Int): Result<File> {
        return torrentStreamManager.startStreaming(hash, fileIndex)
    }

    fun getStreamingUrl(hash: String, fileIndex: Int): String? {
        return torrentStreamManager.getStreamingUrl(hash, fileIndex)
    }

    fun getStreamingFilePath(hash: String, fileIndex: Int): File? {
        return torrentStreamManager.getStreamingFilePath(hash, fileIndex)
    }

    fun isFileReadyForStreaming(hash: String, fileIndex: Int): Boolean {
        return torrentStreamManager.isFileReadyForStreaming(hash, fileIndex)
    }

    // Configuration
    fun setFilePriority(hash: String, fileIndex: Int, priority: com.welrevex.player.domain.model.FilePriority) {
        torrentStreamManager.setFilePriority(hash, fileIndex, priority)
    }

    fun setSequentialDownload(hash: String, sequential: Boolean) {
        torrentStreamManager.setSequentialDownload(hash, sequential)
    }

    // Torrent information
    fun getTorrentInfo(hash: String): com.welrevex.player.domain.model.TorrentInfo? {
        return torrentStreamManager.getTorrentInfo(hash)
    }

    fun getDownloadDirectory(): java.io.File = torrentStreamManager.downloadDirectory()

    companion object {
        // @Volatile together with the second null check inside synchronized gives double-checked
        // locking, so concurrent first calls build only one instance.
        @Volatile
        private var INSTANCE: TorrentPlayerApi? = null

        fun getInstance(context: Context): TorrentPlayerApi {
            return INSTANCE ?: synchronized(this) {
                // Storing applicationContext instead of the caller's context keeps a passed
                // Activity from being held by this long-lived singleton.
                INSTANCE ?: TorrentPlayerApi(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
}
