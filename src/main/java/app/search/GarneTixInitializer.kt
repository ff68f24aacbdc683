/*
 * Clears the GarneTix repository cache and marks the view model as initialized; any exception is
 * logged instead of thrown.
 */
package app.search

import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import timber.log.Timber

suspend fun GarneTixInitializer(viewModel: UnifiedSearchViewModel) {
    try {
        viewModel.garneTixRepository.clearCache()
        // Reached only if clearCache did not throw.
        viewModel.isGarneTixInitialized = true
        Timber.d("GarneTix repository initialized successfully")
    } catch (e: Exception) {
        Timber.e(e, "Failed to initialize GarneTix repository")
    }
}
