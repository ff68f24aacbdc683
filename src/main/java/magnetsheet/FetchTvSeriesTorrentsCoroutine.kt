/*
 * Fetches Torrentio streams for one episode and merges them into the magnet bottom sheet's state.
 * invoke validates the ids, turns loading on, builds the URL and fetches. A non-empty result is
 * put in front of the existing list, the whole list is re-sorted and loading is cleared. An empty
 * or failed fetch reports one failure through onMagnetFailed.
 */
package magnetsheet

import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Torrentio streams of one episode: baseUrl + "series/{imdbId}:{season}:{episode}.json". Guards and
 * merging follow the MediaFusion series fetch.
 */
class FetchTvSeriesTorrentsCoroutine(
    private val imdbId: String,
    private val seasonNumber: Int,
    private val episodeNumber: Int,
    private val model: MagnetBottomSheetViewModel,
    private val baseUrl: String,
    private val tmdbId: String?
) {
    suspend operator fun invoke() {
        // An empty imdbId, or a season or episode of 0 or less, fails at once without starting
        // loading or making any request.
        if (imdbId.isEmpty() || seasonNumber <= 0 || episodeNumber <= 0) {
            model.onMagnetFailed()
            return
        }
        model.startLoading()
        // No slash is added, so baseUrl must end with "/". For example, imdbId tt1, season 2 and
        // episode 5 give baseUrl + "series/tt1:2:5.json".
        val url = "${baseUrl}series/$imdbId:$seasonNumber:$episodeNumber.json"
        Timber.d("TV Series TorrentIO URL: $url")
        // A null tmdbId is passed as an empty string.
        model.torrentRepository.fetchTorrentIO(url, tmdbId.orEmpty()).fold(
            onSuccess = { data ->
                if (data.isNotEmpty()) {
                    model.state.update {
                        // Merging inside update keeps entries that other sources added while this
                        // fetch was running.
                        it.copy(magnetList = model.sortResults(data + it.magnetList), isMagnetLoading = false)
                    }
                } else {
                    model.onMagnetFailed()
                }
            },
            onFailure = {
                model.onMagnetFailed()
                Timber.e(it, "TV Series TorrentIO error")
            })
    }
}
