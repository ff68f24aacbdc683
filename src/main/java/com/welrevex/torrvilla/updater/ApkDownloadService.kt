/*
 * Downloads an APK from a URL given in the start intent into an "updates" folder under the cache
 * directory, reporting progress through a shared state flow and an ongoing notification.
 * onStartCommand checks the extras, enters the foreground and launches downloadApk on the
 * service's IO scope. downloadApk streams the body to disk, stores the path and version code in
 * DataStore, then publishes Downloaded or Failed and posts a second notification. onCreate must
 * run first because it sets notificationManager and creates the channel every builder uses. Each
 * run of downloadApk ends in stopSelf, and onDestroy cancels the scope.
 */
package com.welrevex.torrvilla.updater

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.datastore.preferences.core.edit
import app.updater.Downloaded
import app.updater.DownloadState
import app.updater.Failed
import app.updater.DownloadState.Idle
import app.updater.DownloadState.Downloading as Progress
import app.version.AppVersionStore
import app.version.appVersionDataStore
import com.welrevex.torrvilla.MainActivity
import com.welrevex.torrvilla.R
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 * Foreground service that downloads the new APK with a progress
 * notification.  When the download finishes it:
 *   1. Saves the path and version code to DataStore
 *   2. Shows a completion notification that opens the app
 *   3. Publishes the result via [downloadState]
 *
 * Files are stored in the "updates" folder of the app cache directory.
 */
class ApkDownloadService : Service() {

    /**
     * SupervisorJob keeps one failing child from cancelling the scope, and Dispatchers.IO suits
     * the blocking network and file calls; onDestroy cancels this scope, which the copy loop
     * detects through ensureActive.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var notificationManager: NotificationManager

    companion object {
        /**
         * The ongoing progress notification uses this id, while completion and failure use
         * NOTIFICATION_ID + 1 so they are separate entries.
         */
        private const val NOTIFICATION_ID = 9001

        /** Current state of the APK download. */
        val stateFlow = MutableStateFlow<DownloadState>(Idle)

        // Alias of stateFlow
        val downloadState = stateFlow

        /**
         * Takes the service instance so it can reach cacheDir and the private notification
         * builders; execute blocks, so callers run it on the IO scope.
         */
        suspend fun downloadApk(context: ApkDownloadService, downloadUrl: String, versionCode: Int) {
            val state = stateFlow

            try {
                val client = OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .build()
                val response = client.newCall(
                    Request.Builder().url(downloadUrl).build()
                ).execute()

                // A non-2xx response is closed before returning, and the failure message carries
                // its HTTP code.
                if (!response.isSuccessful) {
                    response.close()
                    state.value = Failed("Download failed: ${response.code}")
                    context.showFailureNotification()
                    return
                }

                val body = response.body ?: run {
                    state.value = Failed("Empty response")
                    context.showFailureNotification()
                    return
                }

                // The name includes the version code, so downloading the same version again
                // overwrites the earlier file.
                val file = File(
                    File(context.cacheDir, "updates").also { if (!it.exists()) it.mkdirs() },
                    "torrvilla_update_$versionCode.apk"
                )

                // contentLength is -1 when the server sends no length, which makes progress
                // indeterminate below.
                val fileLength = body.contentLength()
                body.source().inputStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8 * 1024)
                        var totalBytesRead = 0L
                        var bytesRead: Int
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            // Checked after every chunk of up to 8 KiB so a cancelled scope stops
                            // the copy; the resulting CancellationException is rethrown below.
                            currentCoroutineContext().ensureActive()
                            output.write(buffer, 0, bytesRead)
                            totalBytesRead += bytesRead
                            // Multiplying before dividing keeps integer precision, e.g. 3,000 of
                            // 12,000 bytes gives 300000 / 12000 = 25; coerceIn caps bodies longer
                            // than their reported length at 100.
                            val progressPercent = if (fileLength > 0) {
                                ((totalBytesRead * 100) / fileLength).toInt().coerceIn(0, 100)
                            } else -1  // indeterminate

                            state.value = Progress(progressPercent)

                            // Update notification progress bar
                            if (progressPercent >= 0) {
                                // Reusing the foreground id replaces the progress notification in
                                // place; with an unknown length it is not updated, so it keeps the
                                // 0% posted at start.
                                context.notificationManager.notify(
                                    NOTIFICATION_ID,
                                    context.buildProgressNotification(progressPercent)
                                )
                            }
                        }
                    }
                }

                val apkPath = file.absolutePath

                // Persist the downloaded APK path and its version code
                context.appVersionDataStore.edit { prefs ->
                    prefs[AppVersionStore.pendingUpdateFilePathKey] = apkPath
                    prefs[AppVersionStore.pendingUpdateVersionCodeKey] = versionCode
                }

                state.value = Downloaded(apkPath)
                context.showCompleteNotification()

            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation is not reported as a failed download.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "APK download failed")
                state.value = Failed(e.message ?: "Unknown error")
                context.showFailureNotification()
            } finally {
                // Stops the service after success, failure or cancellation alike.
                context.stopSelf()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NotificationManager::class.java)!!
        createNotificationChannel()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Reads the "download_url" and "version_code" extras; a missing version code becomes 0.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val downloadUrl = intent?.getStringExtra("download_url")
        val versionCode = intent?.getIntExtra("version_code", 0) ?: 0

        // A missing or empty URL stops the service without entering the foreground.
        if (downloadUrl.isNullOrEmpty()) {
            stopSelf()
            return START_NOT_STICKY
        }

        startForeground(NOTIFICATION_ID, buildProgressNotification(0))
        // Resetting to Progress(0) replaces any earlier Downloaded or Failed value that collectors
        // would otherwise still see.
        stateFlow.value = Progress(0)
        // Each start command launches its own download, and all of them write to the same shared
        // flow.
        scope.launch { downloadApk(this@ApkDownloadService, downloadUrl, versionCode) }
        return START_NOT_STICKY
    }

    // ── Notifications ─────────────────────────────────────────────────────────

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26, so on older versions no channel is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "apk_download_channel",
                "Update Downloads",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Download progress for app updates"
                setShowBadge(false)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun buildProgressNotification(progress: Int): Notification {
        // A negative value shows an indeterminate bar instead of a percentage.
        val indeterminate = progress < 0
        return NotificationCompat.Builder(this, "apk_download_channel")
            .setContentTitle(getString(R.string.notification_download_title))
            .setContentText("$progress%")
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setProgress(100, progress, indeterminate)
            .setOngoing(true)
            .setSilent(true)
            .build()
    }

    private fun showCompleteNotification() {
        val mainIntent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP brings an existing MainActivity instance forward instead of stacking a new
            // one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val pi = PendingIntent.getActivity(
            this, 0, mainIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, "apk_download_channel")
            .setContentTitle(getString(R.string.notification_complete_title))
            .setContentText(getString(R.string.notification_complete_body))
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentIntent(pi)
            .setAutoCancel(true)
            .build()
        // Uses a different id from the foreground notification so this one is not tied to the
        // service's foreground state.
        notificationManager.notify(NOTIFICATION_ID + 1, notification)
    }

    private fun showFailureNotification() {
        val notification = NotificationCompat.Builder(this, "apk_download_channel")
            .setContentTitle(getString(R.string.notification_failed_title))
            .setContentText(getString(R.string.notification_failed_body))
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setAutoCancel(true)
            .build()
        // Shares its id with the completion notification, so a later result replaces an earlier
        // one.
        notificationManager.notify(NOTIFICATION_ID + 1, notification)
    }
}
