/*
 * Holds the main screen's update, changelog and download state as StateFlows the UI observes, and
 * starts every check from init. On creation it asks AppConfigRepository for a newer build, looks
 * for an APK already saved at the public path, and compares the installed version code with the
 * last one seen to decide whether to show this version's changelog. It also loads the full
 * changelog from array resources and mirrors ApkDownloadService's download state. A download runs
 * either in-process as the single job in directDownloadJob or, after moveDownloadToBackground, in
 * ApkDownloadService; cancelDownload stops both paths and resets the state to Idle.
 */
package com.welrevex.torrvilla

import android.app.Application
import android.content.Intent
import android.os.Build
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.version.ChangelogVersion
import com.google.firebase.messaging.FirebaseMessaging
import com.welrevex.core.data.model.rr.NewUpdateResponse
import com.welrevex.torrvilla.updater.ApkDownloadService
import app.updater.DownloadState as ApkDownloadState
import app.updater.Downloaded
import app.updater.Failed
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.stream.AppConfigRepository
import timber.log.Timber
import util.openUrl

class MainActivityViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * The offered update, or null when none is offered; onUpdateClick, retryDownload,
     * updateDismissed and moveDownloadToBackground all return early while it is null.
     */
    val newUpdateState = MutableStateFlow<NewUpdateResponse?>(null)

    internal val _showChangelogDialog = MutableStateFlow(false)
    val showChangelogDialog: StateFlow<Boolean> = _showChangelogDialog

    private val _changelogData = MutableStateFlow<List<ChangelogVersion>>(emptyList())
    val changelogData: StateFlow<List<ChangelogVersion>> = _changelogData

    internal val _apkDownloadState = MutableStateFlow<ApkDownloadState>(ApkDownloadState.Idle)
    val apkDownloadState: StateFlow<ApkDownloadState> = _apkDownloadState

    internal val _pendingInstallFile = MutableStateFlow<String?>(null)
    val pendingInstallFile: StateFlow<String?> = _pendingInstallFile

    internal val _downloadInBackground = MutableStateFlow(false)
    val downloadInBackground: StateFlow<Boolean> = _downloadInBackground

    internal val repository = AppConfigRepository()

    /**
     * Keeps at most one in-process download: startDirectDownload cancels the previous job before
     * replacing it, and moving to the background or cancelling clears it.
     */
    private var directDownloadJob: Job? = null

    private fun checkAppVersion() = viewModelScope.launch {
        val current = com.welrevex.torrvilla.BuildConfig.VERSION_CODE
        val last = DataStoreUtils.Companion.getLastSeenVersion.invoke(getApplication())

        // Example: upgrading from version code 41 to 42 gives 42 > 41, so 42 is stored at once and
        // version 42's notes may show; starting 42 again shows nothing.
        if (current > last) {
            // App has been updated! Load specific array if it exists
            DataStoreUtils.Companion.setLastSeenVersion.invoke(getApplication(), current)
            // Version name 2.3.1 becomes the resource name changelog_version_2_3_1, because
            // resource names cannot contain dots.
            val versionKey = "changelog_version_${com.welrevex.torrvilla.BuildConfig.VERSION_NAME.replace(".", "_")}"
            val resId = getApplication<Application>().resources.getIdentifier(
                versionKey, "array", getApplication<Application>().packageName
            )
            
            // getIdentifier returns 0 when no array has that name, so a version without its own
            // notes shows no dialog, yet it is already stored as seen.
            if (resId != 0) {
                val items = getApplication<Application>().resources.getStringArray(resId).toList()
                _changelogData.value = listOf(ChangelogVersion(com.welrevex.torrvilla.BuildConfig.VERSION_NAME, items))
                _showChangelogDialog.value = true
            }
        }
    }

    /**
     * Hides the dialog and stores the current version code, so the dialog stays hidden until the
     * version code rises.
     */
    fun changelogDismissed() {
        viewModelScope.launch {
            _showChangelogDialog.value = false
            DataStoreUtils.Companion.setLastSeenVersion.invoke(
                getApplication(),
                com.welrevex.torrvilla.BuildConfig.VERSION_CODE
            )
        }
    }

    /**
     * Runs on the IO dispatcher; any exception from the repository or DataStore is only logged and
     * leaves newUpdateState unchanged.
     */
    private fun checkForUpdate() = viewModelScope.launch(Dispatchers.IO) {
        try {
            val response = repository.getLatestUpdate()
            val currentVersionCode = com.welrevex.torrvilla.BuildConfig.VERSION_CODE
            val dismissedVersion: Int? = DataStoreUtils.Companion.getDismissedUpdateVersion.invoke(
                getApplication()
            )

            if (response != null && response.latestVersionCode > currentVersionCode) {
                // Example: running 40 with 45 offered and 44 skipped gives 45 > 44, so 45 is
                // offered; if 45 itself was skipped, nothing shows until 46 arrives.
                if (dismissedVersion == null || response.latestVersionCode > dismissedVersion) {
                    newUpdateState.value = response
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to check for update")
        }
    }

    /**
     * Runs synchronously when called from init; it reads the changelog_versions array of version
     * names, then each version's own array. It and checkAppVersion both write changelogData, so
     * the list that remains is whichever is written last.
     */
    private fun loadChangelogData() {
        val context = getApplication<Application>()
        // Changelog entries come from array resources looked up by name
        val versionsId = context.resources.getIdentifier("changelog_versions", "array", context.packageName)
        var changelog: List<ChangelogVersion> = emptyList()
        // With no changelog_versions array the changelog is an empty list.
        if (versionsId != 0) {
            val versions = context.resources.getStringArray(versionsId)
            changelog = versions.map { version ->
                val versionKey = "changelog_version_${version.replace(".", "_")}"
                val resId = context.resources.getIdentifier(versionKey, "array", context.packageName)
                val items = if (resId != 0) {
                    context.resources.getStringArray(resId).toList()
                } else {
                    // Fallback if specific array not found
                    emptyList()
                }
                ChangelogVersion(version, items)
            }
        }
        _changelogData.value = changelog
    }

    /**
     * Collects for the ViewModel's lifetime; the background flag clears only on Downloaded, Idle
     * or Failed, so any other state leaves it unchanged.
     */
    private fun observeServiceDownloadState() {
        viewModelScope.launch {
            ApkDownloadService.downloadState.collect { state ->
                _apkDownloadState.value = state
                // If the download was moved to foreground or completed, hide background indicator
                if (state is Downloaded || state is ApkDownloadState.Idle || state is Failed) {
                    _downloadInBackground.value = false
                }
            }
        }
    }

    /**
     * An APK left at the public path by an earlier download is offered for install; only its
     * existence is checked here.
     */
    private fun checkPendingUpdate() = viewModelScope.launch {
        val publicApkFile = ApkDownloadUtil.getPublicApkFile(getApplication())
        if (publicApkFile.exists()) {
            _pendingInstallFile.value = publicApkFile.absolutePath
        }
    }

    /**
     * Clears the offer and download state without storing anything, so the next check offers the
     * same version again.
     */
    fun dismissInstallDialog() {
        _apkDownloadState.value = ApkDownloadState.Idle
        newUpdateState.value = null
    }

    /**
     * Skips the offered version: it is kept as the dismissed version, so only a newer one is
     * offered again.
     */
    fun updateDismissed() {
        val update = newUpdateState.value ?: return
        _apkDownloadState.value = ApkDownloadState.Idle
        newUpdateState.value = null
        viewModelScope.launch {
            DataStoreUtils.setDismissedUpdateVersion(getApplication(), update.latestVersionCode)
        }
    }

    fun dismissPendingInstall() {
        _pendingInstallFile.value = null
    }

    /**
     * A direct-download offer is fetched inside the app; any other offer opens its URL outside the
     * app.
     */
    fun onUpdateClick() {
        val update = newUpdateState.value ?: return
        if (update.directDownload) {
            startDirectDownload(update.url, update.latestVersionCode)
        } else {
            openUrl(getApplication(), update.url)
        }
    }

    fun retryDownload() {
        val update = newUpdateState.value ?: return
        if (update.directDownload) {
            startDirectDownload(update.url, update.latestVersionCode)
        }
    }

    /**
     * The job belongs to viewModelScope, so it is cancelled when the ViewModel is cleared; moving
     * it to the background hands it to the service instead.
     */
    fun startDirectDownload(url: String, versionCode: Int) {
        _downloadInBackground.value = false
        directDownloadJob?.cancel()
        directDownloadJob = viewModelScope.launch(Dispatchers.IO) {
            ApkDownloadUtil.downloadUpdate(
                application = getApplication(),
                apkUrl = url,
                versionCode = versionCode,
            )
        }
    }

    fun installDownloadedApk(filePath: String) {
        val context = getApplication<Application>()
        val file = File(filePath)
        // A missing file returns silently and starts nothing.
        if (!file.exists()) return

        // The authority must match a FileProvider declared as "<package>.fileprovider", and
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // The read grant lets the package installer open the content URI; NEW_TASK is needed
            // because the activity is started from an Application context.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Cancels the in-process job and passes the URL and version code to the service under the
     * extras "download_url" and "version_code".
     */
    fun moveDownloadToBackground() {
        val update = newUpdateState.value ?: return
        directDownloadJob?.cancel()
        directDownloadJob = null
        _downloadInBackground.value = true
        // Start the download service (as a foreground service on API 26+)
        val application = getApplication<Application>()
        val intent = Intent(application, ApkDownloadService::class.java).apply {
            putExtra("download_url", update.url)
            putExtra("version_code", update.latestVersionCode)
        }
        // From API 26 a background-started service must go through startForegroundService and then
        // call startForeground within a few seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.startForegroundService(intent)
            return
        }
        application.startService(intent)
    }

    /**
     * Stops both download paths and resets the state and background flag, whichever path was
     * running.
     */
    fun cancelDownload() {
        directDownloadJob?.cancel()
        directDownloadJob = null
        val application = getApplication<Application>()
        application.stopService(Intent(application, ApkDownloadService::class.java))
        _apkDownloadState.value = ApkDownloadState.Idle
        _downloadInBackground.value = false
    }

    /**
     * The update, pending-file and version checks launch coroutines, while loadChangelogData
     * completes before init returns.
     */
    init {
        checkForUpdate()
        checkPendingUpdate()
        checkAppVersion()
        loadChangelogData()
        observeServiceDownloadState()
        // The token is only logged; it is neither stored nor sent anywhere here.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            Timber.d("FCM registration token received")
        }
        FirebaseMessaging.getInstance().subscribeToTopic("all_users")
            .addOnSuccessListener { Timber.d("Subscribed to all_users topic") }
    }
}
