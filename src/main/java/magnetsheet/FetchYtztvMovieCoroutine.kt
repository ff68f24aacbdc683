/*
 * Fetches YTZTV streams for an IMDb id, converts each to a SearchResult and merges them into the
 * bottom sheet's magnet list. Unlike the series fetch, it neither validates the id nor calls
 * startLoading. A stream's name falls back to its title field when getMovieName is empty. Its link
 * falls back to a magnet built from that name, the info hash and TrackerList.trackers when the
 * stream has no magnet.
 */
package magnetsheet

import app.magnet.TrackerList
import com.welrevex.core.data.model.common.SearchResult
import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * YTZTV torrents of a movie, merged into the list. An error or an empty answer counts as one
 * failed source, as for the other sources.
 */
class FetchYtztvMovieCoroutine(
    private val imdbId: String,
    private val model: MagnetBottomSheetViewModel
) {
    suspend operator fun invoke() {
        model.ytztvRepository.fetchMovieStreams(imdbId).fold(
            onSuccess = { streams ->
                val results = streams.map {
                    // With an empty getMovieName() and a null title, the name is "".
                    val name = it.getMovieName().ifEmpty { it.title.orEmpty() }
                    // A null or empty magnet is replaced by a built one, and a missing info hash
                    // is passed as "". time is left blank, and webSiteName is "YTZTV" when the
                    // stream has no name.
                    SearchResult(
                        title = name,
                        link = it.magnet?.takeIf { m -> m.isNotEmpty() }
                            ?: TrackerList.buildMagnetLink(name, it.infoHash.orEmpty(), TrackerList.trackers),
                        seeds = it.getSeeders().toString(),
                        leeches = it.getLeechers().toString(),
                        size = it.getFileSize(),
                        time = "",
                        webSiteName = it.name ?: "YTZTV"
                    )
                }
                if (results.isNotEmpty()) {
                    // New results go in front, then the combined list is re-sorted, so entries
                    // from other sources are kept.
                    model.state.update {
                        it.copy(
                            magnetList = model.sortResults(results + it.magnetList),
                            isMagnetLoading = false
                        )
                    }
                } else {
                    model.onMagnetFailed()
                }
            },
            onFailure = {
                model.onMagnetFailed()
                Timber.e(it, "YTZTV error")
            })
    }
}
