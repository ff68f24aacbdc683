/*
 * Downloads a Vosk model archive, extracts it and reports progress as DownloadState values to a
 * flow collector. download first returns Installed if the model is already present. Otherwise it
 * either reuses a finished zip or calls fetch, which streams the HTTP body into a .part file and
 * renames it to the zip. Finally it has VoskInstaller unzip the archive into the models directory.
 * VoskInstaller supplies the context, the HTTP client and the unzip step, and every failure is
 * emitted as a Failure state rather than thrown.
 */
package download

import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import app.network.ApiClientBuilder
import app.speech.model.VoskModel
import download.FailedDownloadState as Failure
import storage.AppDirs
import timber.log.Timber

class ModelDownloader(
    private val model: VoskModel,
    private val installer: VoskInstaller,
) {
    suspend fun download(collector: FlowCollector<DownloadState>) {
        val ctx = installer.context
        if (model.isDownloaded(ctx)) {
            Timber.d("[AISub Vosk] ${model.displayName} already installed at ${model.getModelDir(ctx).absolutePath}")
            collector.emit(DownloadState.Installed)
            return
        }

        val modelsRoot = AppDirs.modelsDir(ctx).apply { mkdirs() }
        val zipFile = File(modelsRoot, model.zipName)
        val partFile = File(modelsRoot, "${model.zipName}.part")

        // An existing .part file lets the download resume where it stopped.
        var startOffset = if (partFile.exists()) partFile.length() else 0L
        // A zip with no .part beside it means an earlier fetch finished and renamed its file, so
        // only extraction remains.
        val skipDownload = zipFile.exists() && !partFile.exists()

        val modelDir = model.getModelDir(ctx)
        // Clears any earlier extraction so the check after unzip only passes on this run's output.
        if (modelDir.exists()) {
            modelDir.deleteRecursively()
        }

        if (!skipDownload) {
            if (!fetch(collector, partFile, zipFile, startOffset)) return
        }

        // Extraction reports no byte progress, so fixed values of 0 of 1 only mark the phase.
        collector.emit(Running(downloadedBytes = 0, totalBytes = 1, phase = "Extracting"))
        try {
            installer.unzip(zipFile, modelsRoot)
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            Timber.e(e, "[AISub Vosk] extraction failed")
            collector.emit(Failure(e))
            return
        }
        // Deleted only after a successful unzip, so a failed extraction keeps the zip and the next
        // call skips the download.
        zipFile.delete()

        if (model.isDownloaded(ctx)) {
            Timber.i("[AISub Vosk] installed ${model.displayName} at ${model.getModelDir(ctx).absolutePath}")
            collector.emit(DownloadState.Installed)
        } else {
            collector.emit(
                Failure(IllegalStateException(
                    "Extracted but model dir not found: expected ${model.getModelDir(ctx).absolutePath}"
                ))
            )
        }
    }

    /**
     * Returns true only after the body is fully written and the .part file renamed to zipFile; on
     * false it has already emitted a Failure.
     */
    private suspend fun fetch(
        collector: FlowCollector<DownloadState>,
        partFile: File,
        zipFile: File,
        startOffset: Long,
    ): Boolean {
        val request = ApiClientBuilder(3).apply {
            setUrl(model.downloadUrl)
            addHeader("User-Agent", "Quillmere-Vosk/1.0")
            if (startOffset > 0) {
                Timber.d("[AISub Vosk] resuming from $startOffset bytes")
                addHeader("Range", "bytes=$startOffset-")
            }
        }.buildRequest()

        val call = installer.client.newCall(request)
        var currentBytes = startOffset
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    collector.emit(Failure(IllegalStateException("HTTP ${response.code}")))
                    return false
                }
                // A full response (not 206) restarts the file from the beginning.
                if (response.code != 206) currentBytes = 0
                val body = response.body ?: run {
                    collector.emit(Failure(IllegalStateException("Empty body")))
                    return false
                }
                val contentLength = body.contentLength()
                // Resuming at 40 MB with a Content-Length of 60 MB gives 100 MB; with an unknown
                // length (-1) the sum reduces to model.sizeBytes.
                val totalBytes = currentBytes + (if (contentLength > 0) contentLength else model.sizeBytes - currentBytes)

                collector.emit(Running(downloadedBytes = currentBytes, totalBytes = totalBytes, phase = "Downloading"))

                RandomAccessFile(partFile, "rw").use { raf ->
                    raf.setLength(currentBytes)
                    // Writing starts at the resume offset, appending to the bytes already on disk.
                    raf.seek(currentBytes)
                    body.source().inputStream().use { input ->
                        val buffer = ByteArray(65536)
                        var lastEmit = 0L
                        while (true) {
                            // Checks for cancellation between chunks; the resulting
                            // CancellationException reaches the catch that cancels the HTTP call.
                            coroutineContext.ensureActive()
                            val bytesRead = input.read(buffer)
                            // read returns -1 at end of stream.
                            if (bytesRead <= 0) break
                            raf.write(buffer, 0, bytesRead)
                            currentBytes += bytesRead
                            // Report progress at most every 200 ms.
                            val now = System.currentTimeMillis()
                            if (now - lastEmit >= 200) {
                                collector.emit(Running(downloadedBytes = currentBytes, totalBytes = totalBytes, phase = "Downloading"))
                                lastEmit = now
                            }
                        }
                        // Final report so the last bytes show even when the 200 ms throttle
                        // skipped them.
                        collector.emit(Running(downloadedBytes = currentBytes, totalBytes = totalBytes, phase = "Downloading"))
                    }
                }
            }
            if (!partFile.renameTo(zipFile)) {
                collector.emit(Failure(IllegalStateException("Could not rename part file")))
                return false
            }
        } catch (c: CancellationException) {
            // Aborts the blocking HTTP call before passing cancellation on; the .part file stays
            // for a later resume.
            call.cancel()
            throw c
        } catch (e: Exception) {
            Timber.e(e, "[AISub Vosk] download failed")
            collector.emit(Failure(e))
            return false
        }
        return true
    }
}
