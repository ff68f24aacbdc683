package app.torrent

import android.content.Context
import com.github.se_bastiaan.torrentstream.TorrentOptions
import com.github.se_bastiaan.torrentstream.TorrentStream
import com.welrevex.player.domain.model.StreamingState
import com.welrevex.player.domain.model.TorrentState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.net.URLDecoder

class TorrentSession(
        context: Context,
        @JvmField val downloadDirectory: File,
        private val onStateChanged: (String, TorrentState) -> Unit,
        val onStreamingStateChanged: (String, StreamingState) -> Unit
) {
    // Background coroutine scope
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @JvmField val handles = mutableMapOf<String, TorrentData>() // Keyed by info-hash

    // State flows, keyed by info-hash
    val stateFlow = MutableStateFlow<Map<String, TorrentState>>(emptyMap())
    val streamingStateFlow = MutableStateFlow<Map<String, StreamingState>>(emptyMap())

    var lastMagnet: String = ""
    var lastName: String = ""
    @JvmField var stream: TorrentStream? = null
    var lastStartTime: Long = 0L
    var lastUpdateTime: Long = 0L
    var lastCheckTime: Long = 0L

    // Publicly accessible method to start metadata fetching
    @JvmName("prepareStream")
    suspend fun prepareStream(): Result<String> = withContext(Dispatchers.IO) {
        // runCatching turns the missing-magnet exception and any init or startStream failure into
        // a failed Result instead of throwing to the caller.
        runCatching {
            // The engine is made first, so a call before any magnet (the manager's initialize)
            // still leaves it ready for addMagnet.
            stream?.stopStream()
            stream =
                    TorrentStream.init(TorrentOptions.Builder().saveLocation(downloadDirectory).build())
            if (lastMagnet.isEmpty()) {
                throw IllegalStateException("Magnet link not initialized.")
            }
            // Start from the full magnet URI
            // The whole magnet URI is handed over; the hash and display name are not parsed here.
            stream!!.startStream(lastMagnet)

            // The Result carries the stored name, not anything reported by the stream.
            lastName
        }
    }

    // Public method for file readiness check
    fun isStreamReady(hash: String): Boolean {
        // No recorded state or no handle for this hash means not ready.
        val currentState: TorrentState = stateFlow.value[hash] ?: return false
        val data = handles[hash] ?: return false
        // 0.02f is 2 percent of the torrent.
        val hasProgress = currentState.progress >= 0.02f
        val torrent = data.torrent
        // Progress alone is not enough: the video file must also exist and exceed 1 MiB (1,048,576
        // bytes).
        val fileReady =
                try {
                    torrent?.videoFile != null &&
                            torrent.videoFile.exists() &&
                            torrent.videoFile.length() > 1024 * 1024
                } catch (e: Exception) {
                    // Any exception while touching the file counts as not ready rather than
                    // propagating.
                    Timber.w(e, "Error checking file readiness for torrent: $hash (invalid handle)")
                    false
                }
        return hasProgress && fileReady
    }

    // Metadata lookup for a torrent, run on the IO dispatcher
    suspend fun awaitMetadata(hash: String): String = withContext(Dispatchers.IO) {
        lastName
    }

    /**
     * Extracts the info-hash from a magnet URI.
     * Accepts 64- and 40-character hex hashes and 32-character Base32 hashes.
     *
     * @param magnetUri The magnet URI containing the hash
     * @return The extracted hash in upper case
     * @throws IllegalArgumentException if the hash cannot be extracted
     */
    private fun extractInfoHash(magnetUri: String): String {
        try {
            // Try different regex patterns in order of preference
            val patterns =
                    listOf(
                            "xt=urn:btih:([a-fA-F0-9]{64})".toRegex(), // 64-character hex
                            "xt=urn:btih:([a-fA-F0-9]{40})".toRegex(), // 40-character hex
                            "xt=urn:btih:([A-Z2-7]{32})".toRegex() // Base32
                    )

            // Order matters: the patterns are unanchored, so the 40-character pattern would also
            // match the first 40 characters of a 64-character hash. The Base32 pattern accepts
            // only upper-case letters.
            for (pattern in patterns) {
                pattern.find(magnetUri)?.let { match ->
                    val capturedHash = match.groupValues[1]
                    if (capturedHash.length == 32 && "[A-Z2-7]+".toRegex().matches(capturedHash)) {
                        // Base32 hash
                        return capturedHash.uppercase()
                    }
                    return capturedHash.uppercase()
                }
            }

            throw IllegalArgumentException("No valid info-hash found in magnet URI: $magnetUri")
        } catch (e: IllegalArgumentException) {
            // Rethrown as is, so the no-match message is not wrapped a second time.
            throw e
        } catch (e: Exception) {
            throw IllegalArgumentException("Failed to extract hash from magnet URI: ${e.message}")
        }
    }

    /** Extracts the display name from a magnet URI. */
    private fun extractDisplayName(magnetUri: String): String? {
        return try {
            // Only the first dn parameter is read; its value runs to the next '&' or the end.
            val pattern = "dn=([^&]+)".toPattern()
            val matcher = pattern.matcher(magnetUri)
            if (matcher.find()) {
                // '+' becomes a space and %XX escapes are decoded; a malformed escape throws and
                // yields null.
                URLDecoder.decode(matcher.group(1), "UTF-8")
            } else null
        } catch (_: Exception) {
            null
        }
    }

    /** Adds a magnet (AddMagnetLambda) and returns its info-hash. */
    suspend fun addMagnet(magnetUri: String, autoStart: Boolean): String =
            withContext(Dispatchers.IO, AddMagnetLambda(this, magnetUri, autoStart, null) as suspend CoroutineScope.() -> String)

    suspend fun addTorrentFile(file: File, streaming: Boolean): String = AddTorrentFile(this, file, streaming).addTorrent()

    suspend fun removeTorrent(hash: String, deleteFiles: Boolean) =
            withContext(Dispatchers.IO, RemoveTorrentLambda(this, hash, deleteFiles, null) as suspend CoroutineScope.() -> Unit)

    suspend fun pauseTorrent(hash: String) =
            withContext(Dispatchers.IO, PauseTorrentLambda(hash, this, null) as suspend CoroutineScope.() -> Unit)

    suspend fun resumeTorrent(hash: String) =
            withContext(Dispatchers.IO, ResumeTorrentLambda(hash, this, null) as suspend CoroutineScope.() -> Unit)

    /** The torrent's video file, or an empty "<name>.mp4" placeholder until it is known. */
    suspend fun getStreamFile(torrentId: String): File =
            withContext(Dispatchers.IO, GetStreamFileLambda(torrentId, this, null) as suspend CoroutineScope.() -> File)

    private fun updateTorrentState(hash: String, state: TorrentState) {
        // A new map is assigned so StateFlow sees a changed value; mutating the current map in
        // place would not emit.
        val newState = stateFlow.value.toMutableMap().apply { put(hash, state) }
        // Update the state flow
        stateFlow.value = newState
        // The callback runs after the flow is updated, on the caller's thread.
        onStateChanged(hash, state)
    }

    // Static entry points for the Java coroutine bodies and the listener.
    companion object {
        @JvmStatic
        fun updateTorrentState(session: TorrentSession, hash: String, state: TorrentState) =
                session.updateTorrentState(hash, state)

        @JvmStatic
        fun extractInfoHash(session: TorrentSession, magnetUri: String) = session.extractInfoHash(magnetUri)

        @JvmStatic
        fun extractDisplayName(session: TorrentSession, magnetUri: String) = session.extractDisplayName(magnetUri)
    }
}
