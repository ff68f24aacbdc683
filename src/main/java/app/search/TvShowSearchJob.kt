/*
 * Fetches page 1 of TV show results for the query into the unified view model, falls back to an
 * empty list on a failed Result or a thrown exception, then clears loading.
 */
package app.search

import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import timber.log.Timber

suspend fun TvShowSearchJob(viewModel: UnifiedSearchViewModel, query: String) {
    // The try also catches exceptions thrown outside the returned Result.
    try {
        viewModel.tvShowRepository.searchTvShows(query, 1)
            .onSuccess { response ->
                viewModel._tvShowResults.value = response.results ?: emptyList()
                Timber.d("TV show search successful with ${response.results?.size ?: 0} results")
            }
            .onFailure { error ->
                Timber.e("TV show search failed: ${error.message}")
                viewModel._tvShowResults.value = emptyList()
            }
    } catch (e: Exception) {
        Timber.e(e, "Error searching TV shows")
        viewModel._tvShowResults.value = emptyList()
    }
    viewModel._isLoading.value = false
}
