/*
 * Fetches AnimeWorld genre items for the query, tags each with source "animeworld" and replaces
 * the stored list on success, keeping the old one on failure; combined anime results are
 * recomputed either way.
 */
package app.search

import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import timber.log.Timber

internal suspend fun UnifiedSearchViewModel.animeWorldSearch(query: String) {
    Timber.d("Starting AnimeWorld search")
    val result = animeWorldRepository.fetchGenre(query)
    result.onSuccess { items ->
        val mappedItems = items.map { it.copy(source = "animeworld") }
        animeWorldResults.clear()
        animeWorldResults.addAll(mappedItems)
        Timber.d("AnimeWorld search successful with ${items.size} results")
        updateCombinedAnimeResults()
    }.onFailure { error ->
        Timber.e("AnimeWorld search failed: ${error.message}")
        updateCombinedAnimeResults()
    }
}
