/*
 * Registers a local torrent file with the shared session and returns the key it is stored under.
 * The session's stream must already be set, or it throws before anything is recorded. It derives a
 * hex key from the file name and stores a TorrentData entry and a DOWNLOADING_METADATA state under
 * it. It then attaches an event listener and starts streaming the file path.
 */
package app.torrent

import com.welrevex.player.domain.model.TorrentState
import com.welrevex.player.domain.model.TorrentStatus
import java.io.File
import timber.log.Timber

internal class AddTorrentFile(
    private val manager: TorrentSession,
    private val file: File,
    private val streaming: Boolean
) {
    suspend fun addTorrent(): String {
        return try {
            val stream =
                manager.stream ?: throw IllegalStateException("TorrentStream not initialized")

            Timber.d("Adding torrent from file: ${file.path}")

            // Two files with the same name produce the same key, so adding the second replaces the
            // first entry in handles.
            val hash = file.name.hashCode().toString(16).uppercase()
            // substringBefore keeps the text before the first dot, so "a.b.torrent" gives "a", and
            // a name without a dot is kept whole.
            val name = file.name.substringBefore(".")

            manager.handles[hash] =
                TorrentData(hash, "file://${file.absolutePath}", name, streaming, null)

            TorrentSession.updateTorrentState(
                manager, hash, TorrentState(
                    hash = hash,
                    status = TorrentStatus.DOWNLOADING_METADATA,
                    progress = 0f
                )
            )

            stream.addListener(TorrentEventListener(manager, hash))
            stream.startStream(file.absolutePath)

            Timber.d("Torrent file added successfully: $hash")
            hash

        } catch (e: Exception) {
            Timber.e(e, "Failed to add torrent file: ${file.path}")
            throw e
        }
    }
}
