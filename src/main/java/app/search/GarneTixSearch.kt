package app.search

import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun UnifiedSearchViewModel.garneTixSearch(query: String) {
    Timber.d("Starting GarneTix search")
    // This catches exceptions thrown by loadSeries itself, so the combined list is recomputed on
    // every path except cancellation, not only on Result failure.
    try {
        val searchResult = garneTixRepository.loadSeries(query)
        searchResult.onSuccess { searchData ->
            val mappedResults = searchData.map { result ->
                val contentId = result.contentId ?: ""
                val contentTitle = result.contentTitle ?: ""
                val w = 210
                val h = 300
                // A poster URL is built only for a non-empty contentId. For example, id "abc"
                // gives ".../image/210x300/abc". A null or empty id leaves the poster empty.
                val thumbnail = if (contentId.isNotEmpty()) {
                    "https://api.garnetix.xyz/v4/image/${w}x${h}/$contentId"
                } else ""
                HiAnimeItem(
                    id = contentId,
                    idHref = contentId, // contentId is also stored as the href id
                    title = contentTitle,
                    coverImage = thumbnail,
                    source = "garnetix"
                )
            }

            // Clear previous results before adding new ones
            garneTixResults.clear()
            garneTixResults.addAll(mappedResults)
            Timber.d("GarneTix search successful with ${searchData.size} results")
            
            // Update combined results from all anime providers
            updateCombinedAnimeResults()
        }.onFailure { error ->
            Timber.e("GarneTix search failed: ${error.message}")
            // Update combined results even if this source fails
            updateCombinedAnimeResults()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.e(e, "GarneTix search error")
        // Update combined results even if this source fails
        updateCombinedAnimeResults()
    }
}
