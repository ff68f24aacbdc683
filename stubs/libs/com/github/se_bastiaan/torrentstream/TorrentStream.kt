// Stands for TorrentStream-Android (com.github.se_bastiaan.torrentstream), which no registry
// serves: only what the app calls. bt (com.github.atomashpolskiy:bt-core, pure Java) does the work:
// a magnet's metadata is fetched from its peers (x.pe), trackers (tr) or the DHT, the largest file
// (the video) is chosen and downloaded piece by piece in order into the save location, and the
// listeners hear prepared, started, progress once a second, and ready once the first 2% are there.
// Where the stand-in servers run (-Dstubs.ip: runs and tests) peers come only from trackers and
// magnets on this machine: no DHT and no LAN discovery, and bt listens on that address.
package com.github.se_bastiaan.torrentstream

import bt.Bt
import bt.data.file.FileSystemStorage
import bt.runtime.BtClient
import bt.runtime.BtRuntime
import bt.runtime.Config
import bt.torrent.TorrentSessionState
import bt.torrent.fileselector.FilePriority
import com.github.se_bastiaan.torrentstream.listeners.TorrentListener
import bt.tracker.http.HttpTrackerModule
import java.io.File
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

class TorrentOptions private constructor(
    val saveLocation: File,
    val removeFilesAfterStop: Boolean,
    val maxConnections: Int,
) {
    /** Speed limits and anonymous mode are accepted; bt has neither, so they have no effect. */
    class Builder {
        private var saveLocation = File(System.getProperty("java.io.tmpdir"), "torrentstream")
        private var removeFilesAfterStop = false
        private var maxConnections = 0

        fun saveLocation(dir: File) = apply { saveLocation = dir }
        fun removeFilesAfterStop(remove: Boolean) = apply { removeFilesAfterStop = remove }
        fun maxDownloadSpeed(bytesPerSecond: Int) = this
        fun maxUploadSpeed(bytesPerSecond: Int) = this
        fun maxConnections(count: Int) = apply { maxConnections = count }
        fun anonymousMode(enabled: Boolean) = this
        fun build() = TorrentOptions(saveLocation, removeFilesAfterStop, maxConnections)
    }
}

/** The torrent being streamed; [videoFile] is where its chosen file is written. */
class Torrent internal constructor(val videoFile: File?)

/** [progress] in percent of the chosen file, [downloadSpeed] in bytes a second, [seeds] connected peers. */
class StreamStatus internal constructor(val progress: Float, val downloadSpeed: Long, val seeds: Int)

/** One stream at a time: a new [startStream] stops the one before. */
class TorrentStream private constructor(private val options: TorrentOptions) {
    private val listeners = CopyOnWriteArrayList<TorrentListener>()
    private var runtime: BtRuntime? = null
    private var client: BtClient? = null
    private var torrent: Torrent? = null

    fun addListener(listener: TorrentListener) {
        listeners.add(listener)
    }

    /** Streams [uri]: a magnet link, a .torrent file's path, or a file:, http: or https: URL of one. */
    @Synchronized
    fun startStream(uri: String) {
        stopStream()
        val saveDir = options.saveLocation.apply { mkdirs() }
        val local = System.getProperty("stubs.ip")
        val config = Config().apply {
            if (options.maxConnections > 0) maxPeerConnections = options.maxConnections
            peerDiscoveryInterval = java.time.Duration.ofSeconds(1)
            if (local != null) acceptorAddress = InetAddress.getByName(local)
        }
        val rtBuilder = BtRuntime.builder(config).disableAutomaticShutdown()
        if (local == null) rtBuilder.autoLoadModules() else rtBuilder.module(HttpTrackerModule()).disableLocalServiceDiscovery()
        val rt = rtBuilder.build()
        var chosen: bt.metainfo.TorrentFile? = null
        val builder = Bt.client(rt).storage(FileSystemStorage(saveDir.toPath())).sequentialSelector()
        when {
            uri.startsWith("magnet:") -> builder.magnet(uri)
            Regex("^(https?|file):.*").matches(uri) -> builder.torrent(URL(uri))
            else -> builder.torrent(File(uri).toURI().toURL())
        }
        builder.afterTorrentFetched { meta ->
            val file = meta.files.maxByOrNull { it.size }
            chosen = file
            val dir = if (meta.files.size > 1) File(saveDir, meta.name) else saveDir
            val prepared = Torrent(file?.let { File(dir, it.pathElements.joinToString(File.separator)) })
            torrent = prepared
            listeners.forEach { it.onStreamPrepared(prepared) }
        }
        builder.fileSelector { file -> if (file.pathElements == chosen?.pathElements) FilePriority.HIGH_PRIORITY else FilePriority.SKIP }
        builder.afterFilesChosen { listeners.forEach { it.onStreamStarted(torrent) } }
        val started = builder.build()
        runtime = rt
        client = started
        var lastBytes = 0L
        var ready = false
        started.startAsync({ state: TorrentSessionState ->
            val current = torrent ?: return@startAsync
            val wanted = state.piecesNotSkipped.coerceAtLeast(1)
            val percent = (state.piecesComplete.coerceAtMost(wanted) * 100f / wanted)
            val status = StreamStatus(percent, state.downloaded - lastBytes, state.connectedPeers.size)
            lastBytes = state.downloaded
            listeners.forEach { it.onStreamProgress(current, status) }
            if (!ready && (percent >= 2f || state.piecesRemaining == 0)) {
                ready = true
                listeners.forEach { it.onStreamReady(current) }
            }
        }, 1000L).whenComplete { _, error ->
            if (error != null && client === started) {
                val e = error as? Exception ?: RuntimeException(error)
                listeners.forEach { it.onStreamError(torrent, e) }
            }
        }
    }

    /** Stops the current stream, if any, and tells the listeners. */
    @Synchronized
    fun stopStream() {
        val stopped = client ?: return
        client = null
        runCatching { stopped.stop() }
        runtime?.shutdown()
        runtime = null
        if (options.removeFilesAfterStop) torrent?.videoFile?.delete()
        torrent = null
        listeners.forEach { it.onStreamStopped() }
    }

    companion object {
        @JvmStatic
        fun init(options: TorrentOptions): TorrentStream = TorrentStream(options)
    }
}
