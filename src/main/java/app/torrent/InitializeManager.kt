/*
 * Prepares the session's torrent stream, which AddTorrentFile needs before any torrent can be
 * added. It probes libtorrent4j, makes sure the download directory exists and is writable, then
 * builds a TorrentStream with fixed options and stores it on the session. Each failing check
 * returns Result.failure instead of throwing, and a native link error is wrapped in an
 * IllegalStateException.
 */
package app.torrent

import com.github.se_bastiaan.torrentstream.TorrentOptions
import com.github.se_bastiaan.torrentstream.TorrentStream
import kotlinx.coroutines.delay
import org.libtorrent4j.LibTorrent
import timber.log.Timber

internal class InitializeManager(
    private val manager: TorrentSession
) {

    suspend fun initialize(): Result<Unit> {
        return try {
            Timber.d("Initializing SimpleTorrentStreamManager")
            
            // Check if LibTorrent4j is properly initialized
            try {
                // version() is called only as a probe: its result is discarded, and any exception
                // ends setup with a failure before the directory is touched.
                LibTorrent.version()
            } catch (e: Exception) {
                Timber.e(e, "LibTorrent4j not available - please ensure it's properly initialized")
                return Result.failure(
                    IllegalStateException(
                        "LibTorrent4j not available - please ensure it's properly initialized",
                        e
                    )
                )
            }

            // Ensure download directory exists
            if (!manager.downloadDirectory.exists()) {
                // mkdirs also creates missing parent directories, and a false return means the
                // directory could not be created.
                if (!manager.downloadDirectory.mkdirs()) {
                    Timber.e(
                        "Failed to create download directory: ${manager.downloadDirectory.absolutePath}"
                    )
                    return Result.failure(IllegalStateException("Cannot create download directory"))
                }
            }

            // Check if directory is writable
            if (!manager.downloadDirectory.canWrite()) {
                Timber.e("Download directory is not writable: ${manager.downloadDirectory.absolutePath}")
                return Result.failure(IllegalStateException("Download directory not writable"))
            }

            // Initialize TorrentStream
            manager.stream = TorrentStream.init(
                TorrentOptions.Builder()
                    .saveLocation(manager.downloadDirectory)
                    .removeFilesAfterStop(
                        false
                    )
                    .maxDownloadSpeed(0)
                    .maxUploadSpeed(0)
                    .maxConnections(200)
                    .anonymousMode(true)
                    .build()
            )

            delay(100) // Give it a moment to initialize

            Timber.i("SimpleTorrentStreamManager initialized successfully")
            Result.success(Unit)
        } catch (e: UnsatisfiedLinkError) {
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; the
            // generic catch below would not see it.
            val errorMsg = "Native library error: ${e.message}"
            Timber.e(e, errorMsg)
            Result.failure(IllegalStateException(errorMsg, e))
        } catch (e: Exception) {
            Timber.e(e, "Failed to initialize SimpleTorrentStreamManager")
            // Other exceptions are returned unchanged, so callers receive the original exception
            // type.
            Result.failure(e)
        }
    }
}
