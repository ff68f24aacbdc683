/*
 * Wraps an APK download as a coroutine block that calls ApkDownloadService.downloadApk when
 * launched.
 */
package app.updater

import com.welrevex.torrvilla.updater.ApkDownloadService
import kotlinx.coroutines.CoroutineScope

fun ApkDownloadJob(
    service: ApkDownloadService,
    apkUrl: String,
    downloadId: Int
): suspend CoroutineScope.() -> Unit = {
    ApkDownloadService.downloadApk(service, apkUrl, downloadId)
}
