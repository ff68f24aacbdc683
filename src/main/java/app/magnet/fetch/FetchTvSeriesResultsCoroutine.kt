/*
 * Queries MediaFusion for one TV episode. It checks that the id is non-empty and that the season
 * and episode numbers are positive, builds a series URL from them, and merges a non-empty response
 * into the sorted magnet list. Every rejected input, empty response or failure goes to
 * onMagnetFailed, and failures are also logged.
 */
package app.magnet.fetch

import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun MagnetBottomSheetViewModel.fetchTvSeriesResultsCoroutine(
    imdbId: String,
    seasonNumber: Int,
    episodeNumber: Int,
    baseUrl: String
) {
    if (imdbId.isEmpty()) {
        onMagnetFailed()
        return
    }

    if (seasonNumber <= 0) {
        onMagnetFailed()
        return
    }

    if (episodeNumber <= 0) {
        onMagnetFailed()
        return
    }

    startLoading()

    // Format: imdbId:season:episode
    val stremioId = "$imdbId:$seasonNumber:$episodeNumber"
    // For imdbId tt1, season 2 and episode 3 this gives baseUrl + "series/tt1:2:3". No separator
    // is added before "series/", so baseUrl must already end with one.
    val url = "${baseUrl}series/$stremioId"

    Timber.d("TV Series MediaFusion URL: $url")

    // The second argument is empty here; the episode is encoded only in the URL, whereas
    // searchMagnetsCoroutine passes its search term in that slot.
    val result = torrentRepository.fetchMediaFusion(url, "")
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
        },
        onFailure = {
            onMagnetFailed()
            Timber.e(it, "TV Series MediaFusion error")
        })
}
