package app.updater

/**
 * State of the APK download, shared by ApkDownloadService, MainActivityViewModel and the update
 * dialogs. [Downloaded] and [Failed] are its end states.
 */
sealed class DownloadState {
    /** No download running. */
    data object Idle : DownloadState()

    /** Running; [progress] is 0-100, or -1 while the size is unknown. */
    data class Downloading(val progress: Int) : DownloadState()
}
