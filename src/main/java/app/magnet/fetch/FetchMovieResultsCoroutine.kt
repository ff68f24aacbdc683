/*
 * Loads movie torrents from baseUrl + "movie/" + imdbId + ".json". The new results go ahead of the
 * current magnet list before sortResults, and isMagnetLoading is cleared. An empty id, an empty
 * list or a failure each report through onMagnetFailed.
 */
package app.magnet.fetch

import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel
import kotlinx.coroutines.flow.update

suspend fun MagnetBottomSheetViewModel.fetchMovieResultsCoroutine(
    imdbId: String, baseUrl: String, source: String
) {
    // This check runs before startLoading, so a missing id reports a failure without entering the
    // loading state.
    if (imdbId.isEmpty()) {
        onMagnetFailed()
        return
    }
    startLoading()
    val result = torrentRepository.fetchTorrentIO(baseUrl + "movie/" + imdbId + ".json", source)
    result.fold(
        onSuccess = { data ->
            if (data.isNotEmpty()) {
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
