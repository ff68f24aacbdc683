/*
 * Searches Stremio for the query and stores the returned metas in the unified view model, or an
 * empty list when the search fails.
 */
package app.search

import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import timber.log.Timber

suspend fun StremioSearchJob(viewModel: UnifiedSearchViewModel, query: String) {
    viewModel.stremioRepository.search(query)
        .onSuccess { response ->
            viewModel._stremioResults.value = response.metas.orEmpty()
            Timber.d("Stremio search successful with ${response.metas?.size ?: 0} results")
        }
        .onFailure { error ->
            Timber.e("Stremio search failed: ${error.message}")
            viewModel._stremioResults.value = emptyList()
        }
    // This runs after either outcome of the Result, so loading ends on success and on failure.
    viewModel._isLoading.value = false
}
