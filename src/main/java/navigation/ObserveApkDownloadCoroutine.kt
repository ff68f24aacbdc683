/*
 * Copies every state from ApkDownloadService's download flow into the view model. It suspends
 * while that flow keeps emitting.
 */
package navigation

import com.welrevex.torrvilla.MainActivityViewModel
import com.welrevex.torrvilla.updater.ApkDownloadService

suspend internal fun MainActivityViewModel.ObserveApkDownloadCoroutine() {
    ApkDownloadService.downloadState.collect { state ->
        _apkDownloadState.value = state
    }
}
