package navigation

import android.app.Application
import app.network.ApiClientBuilder
import app.updater.ApkDownloadState
import app.version.AppVersionStore
import app.version.getAppVersionDataStore
import com.welrevex.torrvilla.MainActivityViewModel
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import l4.B_2
import l4.C_2
import timber.log.Timber

suspend internal fun MainActivityViewModel.DownloadApkCoroutine(apkUrl: String, versionCode: Int) {
    try {
        _apkDownloadState.value = ApkDownloadState.Downloading(0)

        val httpClientBuilder = B_2()
        httpClientBuilder.a(30L, TimeUnit.SECONDS)
        httpClientBuilder.b(30L)
        val httpClient = C_2(httpClientBuilder)

        val request = ApiClientBuilder(3)
            .setUrl(apkUrl)
            .buildRequest()

        val response = httpClient.a(request).e()
        if (!response.isSuccessful) {
            _apkDownloadState.value = ApkDownloadState.Failed("Download failed: ${response.i}")
            return
        }

        val body = response.m
        if (body == null) {
            _apkDownloadState.value = ApkDownloadState.Failed("Empty response")
            return
        }

        val ctx = getApplication<Application>()
        val destDir = File(ctx.cacheDir, "updates")
        if (!destDir.exists()) destDir.mkdirs()
        val destFile = File(destDir, "torrvilla_update_${versionCode}.apk")

        val totalBytes = body.b()
        var downloadedBytes = 0L

        body.f().inputStream().use { input ->
            FileOutputStream(destFile).use { output ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                    downloadedBytes += bytesRead
                    val progress = if (totalBytes > 0) {
                        ((downloadedBytes * 100) / totalBytes).toInt().coerceIn(0, 100)
                    } else -1
                    _apkDownloadState.value = ApkDownloadState.Downloading(progress)
                }
            }
        }

        AppVersionStore.setPendingUpdate(
            getAppVersionDataStore(ctx),
            destFile.absolutePath,
            versionCode
        )
        _apkDownloadState.value = ApkDownloadState.Downloaded(destFile.absolutePath)
    } catch (e: Exception) {
        Timber.e(e, "APK download failed")
        _apkDownloadState.value = ApkDownloadState.Failed(e.message ?: "Unknown error")
    }
}
