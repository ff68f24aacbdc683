/*
 * Fetches torrent results for the view model's own imdbId from baseUrl + imdbId + ".json" and
 * merges a non-empty list into the magnet list. It takes no id parameter and calls no
 * startLoading.
 */
package app.magnet.fetch

import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel
import kotlinx.coroutines.flow.update

suspend fun MagnetBottomSheetViewModel.fetchMediaFusionResultsCoroutine(
    baseUrl: String, source: String
) {
    val result = torrentRepository.fetchTorrentDownloads(baseUrl + imdbId + ".json", source)
    result.fold(
        onSuccess = { data ->
            if (data.isNotEmpty()) {
                // update reruns this lambda if state changed in the meantime, so merging with
                // currentState keeps results that other sources added concurrently.
                state.update { currentState ->
                    val merged = sortResults(data + currentState.magnetList)
                    currentState.copy(
                        magnetList = merged, isMagnetLoading = false
                    )
                }
            } else {
                onMagnetFailed()
            }
        }, onFailure = {
            onMagnetFailed()
        })
}
