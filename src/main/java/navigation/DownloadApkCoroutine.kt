/*
 * Downloads an APK from the given URL into an updates folder under the app cache, publishing
 * progress through _apkDownloadState. When the copy finishes, the file is recorded as the pending
 * update. An HTTP error, a missing body or any thrown exception sets a Failed state with a message
 * instead of propagating.
 */
package navigation

import android.app.Application
import app.network.ApiClientBuilder
import app.updater.DownloadState as ApkDownloadState
import app.updater.Downloaded
import app.updater.Failed
import app.version.AppVersionStore
import app.version.appVersionDataStore
import com.welrevex.torrvilla.MainActivityViewModel
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import timber.log.Timber

suspend internal fun MainActivityViewModel.DownloadApkCoroutine(apkUrl: String, versionCode: Int) {
    try {
        // Set before any network work, so the state moves off any earlier Failed or Downloaded
        // value at once.
        _apkDownloadState.value = ApkDownloadState.Downloading(0)

        val httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS)
        httpClientBuilder.readTimeout(30L, TimeUnit.SECONDS)
        val httpClient = httpClientBuilder.build()

        val request = ApiClientBuilder(3)
            .setUrl(apkUrl)
            .buildRequest()

        // execute() is a blocking call, so this coroutine holds its thread for the whole download.
        val response = httpClient.newCall(request).execute()
        if (!response.isSuccessful) {
            _apkDownloadState.value = Failed("Download failed: ${response.code}")
            response.close()
            return
        }

        val body = response.body
        if (body == null) {
            _apkDownloadState.value = Failed("Empty response")
            response.close()
            return
        }

        val ctx = getApplication<Application>()
        val destDir = File(ctx.cacheDir, "updates")
        if (!destDir.exists()) destDir.mkdirs()
        // The version code in the name keeps versions apart; downloading the same code again
        // overwrites the file.
        val destFile = File(destDir, "torrvilla_update_${versionCode}.apk")

        val totalBytes = body.contentLength()
        var downloadedBytes = 0L

        body.source().inputStream().use { input ->
            FileOutputStream(destFile).use { output ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                    downloadedBytes += bytesRead
                    // contentLength is -1 when the size is unknown, which yields -1 progress.
                    // Example: 4,096 of 8,192 bytes gives 50.
                    val progress = if (totalBytes > 0) {
                        ((downloadedBytes * 100) / totalBytes).toInt().coerceIn(0, 100)
                    } else -1
                    _apkDownloadState.value = ApkDownloadState.Downloading(progress)
                }
            }
        }

        // Reached only after the copy loop ends without throwing, so the stored path points to a
        // fully written file.
        AppVersionStore.setPendingUpdate(
            ctx.appVersionDataStore,
            destFile.absolutePath,
            versionCode
        )
        _apkDownloadState.value = Downloaded(destFile.absolutePath)
    } catch (e: Exception) {
        Timber.e(e, "APK download failed")
        _apkDownloadState.value = Failed(e.message ?: "Unknown error")
    }
}
