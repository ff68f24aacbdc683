package download

import app.speech.model.WhisperModel
import download.WhisperInstalled as DownloadComplete
import download.WhisperFailed as DownloadError
import download.WhisperProgress as DownloadProgress
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Request
import timber.log.Timber

/**
 * Streams `model.downloadUrl` to a `.part` file (with HTTP Range support
 * for resume), then renames it to the final model file on success.
 * Cancellation is cooperative: the coroutine owns the OkHttp `Call` and
 * cancels it on `CancellationException`; the partial file is preserved
 * for a future resume attempt.
 */
class ModelDownloadJob(
    private val model: WhisperModel,
    private val client: DownloadHttpClient,
) {
    suspend fun download(collector: FlowCollector<WhisperEvent>) {
        val target = model.getModelFile(client.context)

        // Skips the network entirely when the model is already installed; no `.part` file is
        // created.
        if (model.isDownloaded(client.context)) {
            Timber.d("[AISub Whisper] ${model.fileName} already installed at ${target.absolutePath}")
            collector.emit(DownloadComplete)
            return
        }

        target.parentFile?.mkdirs()
        val partial = File(target.parentFile, target.name + ".part")
        // The existing `.part` length is the resume offset; zero means a fresh download with no
        // Range header.
        var resumeFrom = if (partial.exists()) partial.length() else 0L

        val request = Request.Builder().apply {
            url(model.downloadUrl)
            addHeader("User-Agent", "ExamplePlayer-Whisper/1.0")
            if (resumeFrom > 0) {
                Timber.d("[AISub Whisper] resuming from $resumeFrom bytes")
                // Open-ended range asks for everything from the offset to the end of the file.
                addHeader("Range", "bytes=$resumeFrom-")
            }
        }.build()

        // Cancelled in the CancellationException handler below; the `.part`
        // file is kept for a later resume.
        val call = client.httpClient.newCall(request)

        try {
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    collector.emit(DownloadError(IllegalStateException("HTTP ${response.code}")))
                    // Returning inside `use` still closes the response; any existing `.part` file
                    // is left untouched.
                    return
                }
                // Anything other than 206 carries the whole file from the first byte.
                if (response.code != 206) resumeFrom = 0L
                val body = response.body ?: run {
                    collector.emit(DownloadError(IllegalStateException("Empty body")))
                    return
                }

                val contentLength = body.contentLength()
                // `contentLength()` is -1 when the length is unknown, so the remaining size is
                // derived from the model size.
                val total = if (contentLength > 0) contentLength else (model.sizeBytes - resumeFrom)
                // Progress total covers the whole file: 40 MB already on disk plus 60 MB in this
                // body gives 100 MB.
                val resumed = resumeFrom + total
                collector.emit(DownloadProgress(resumeFrom, resumed))

                // "rw" creates the file if needed and does not truncate it, so bytes before
                // `resumeFrom` survive.
                RandomAccessFile(partial, "rw").use { raf ->
                    raf.setLength(resumeFrom)
                    raf.seek(resumeFrom)
                    body.source().inputStream().use { input ->
                        val buffer = ByteArray(64 * 1024)
                        var written = resumeFrom
                        var lastEmit = 0L
                        while (true) {
                            // Cooperative cancellation check — OkHttp's blocking read won't
                            // poke the coroutine, so check for cancellation here.
                            coroutineContext.ensureActive()
                            val read = input.read(buffer)
                            // Stops at end of stream (-1); a zero-length read also ends the loop.
                            if (read <= 0) break
                            raf.write(buffer, 0, read)
                            written += read
                            val now = System.currentTimeMillis()
                            // Emits at most one update every 200 ms; `lastEmit` starts at 0, so
                            // the first chunk always emits.
                            if (now - lastEmit >= 200) {
                                collector.emit(DownloadProgress(written, resumed))
                                lastEmit = now
                            }
                        }
                        // Final update so the last reported value matches the bytes written even
                        // when throttled.
                        collector.emit(DownloadProgress(written, resumed))
                    }
                }
            }

            // Runs only after the file and response are closed; on failure the `.part` file
            // remains.
            if (!partial.renameTo(target)) {
                collector.emit(
                    DownloadError(IllegalStateException("Could not rename part file to ${target.absolutePath}")),
                )
                return
            }
            Timber.i("[AISub Whisper] downloaded ${model.fileName} (${target.length()} bytes)")
            collector.emit(DownloadComplete)
        } catch (cancelled: CancellationException) {
            // Propagate cancellation, but release the OkHttp call.
            // `partial` is preserved for a subsequent resume.
            call.cancel()
            // Rethrown so the cancellation reaches the collecting coroutine instead of being
            // reported as an error.
            throw cancelled
        } catch (t: Exception) {
            // Other failures become a DownloadError rather than a thrown exception; the partial
            // file is kept.
            Timber.e(t, "[AISub Whisper] download failed")
            collector.emit(DownloadError(t))
        }
    }
}
