/*
 * Downloads an update APK over OkHttp into the app cache, publishing progress through
 * ApkDownloadService.downloadState. On success it records the file and version code as the pending
 * update. Every exit except cancellation ends in Downloaded or Failed; cancellation is rethrown
 * and leaves the state at its last Downloading value.
 */
package com.welrevex.torrvilla

import android.app.Application
import android.content.Context
import app.updater.DownloadState.Downloading
import app.updater.Downloaded
import app.updater.Failed
import app.version.AppVersionStore
import app.version.appVersionDataStore
import com.welrevex.torrvilla.updater.ApkDownloadService
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 * The in-app (foreground) APK download. Its progress goes to ApkDownloadService's state, which
 * MainActivityViewModel mirrors, and its file is the one the next start offers to install.
 */
object ApkDownloadUtil {

    /** Where a direct download puts the APK: the cache's updates folder the FileProvider shares. */
    fun getPublicApkFile(context: Context): File =
        File(File(context.cacheDir, "updates"), "torrvilla_update.apk")

    /**
     * The network call and file writes block the caller's coroutine context, so the caller chooses
     * the dispatcher.
     */
    suspend fun downloadUpdate(application: Application, apkUrl: String, versionCode: Int) {
        val state = ApkDownloadService.downloadState
        try {
            state.value = Downloading(0)
            val client = OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build()
            client.newCall(Request.Builder().url(apkUrl).build()).execute().use { response ->
                val body = response.body
                // A non-2xx status or a missing body ends as Failed with the HTTP code, for
                // example "Download failed: 404", and no file is written.
                if (!response.isSuccessful || body == null) {
                    state.value = Failed("Download failed: ${response.code}")
                    return
                }
                // mkdirs creates the updates folder on first use; outputStream then overwrites any
                // earlier APK of the same name.
                val file = getPublicApkFile(application).apply { parentFile?.mkdirs() }
                val total = body.contentLength()
                var done = 0L
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8 * 1024)
                        var read: Int
                        while (input.read(buffer).also { read = it } != -1) {
                            // Checked once per 8 KiB chunk, so a cancelled job stops within one
                            // read and the partial file is left in place.
                            currentCoroutineContext().ensureActive()
                            output.write(buffer, 0, read)
                            done += read
                            // Worked example: with total 4,000,000 and done 1,000,000 the result
                            // is 25. When contentLength is unknown it is -1, and the value stays
                            // -1. The multiplication is done in Long, so done * 100 cannot
                            // overflow Int.
                            state.value = Downloading(if (total > 0) (done * 100 / total).toInt() else -1)
                        }
                    }
                }
                // The pending record is stored before Downloaded is published, so an observer
                // reacting to Downloaded finds it already saved.
                AppVersionStore.setPendingUpdate(application.appVersionDataStore, file.absolutePath, versionCode)
                state.value = Downloaded(file.absolutePath)
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation propagates instead of being reported as a download
            // failure.
            throw e
        } catch (e: Exception) {
            Timber.e(e, "APK download failed")
            state.value = Failed(e.message ?: "Unknown error")
        }
    }
}
