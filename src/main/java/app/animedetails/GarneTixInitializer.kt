/*
 * Clears the GarneTix repository cache, and logs and swallows any exception so the caller never
 * sees a failure from this step.
 */
package app.animedetails

import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel

import timber.log.Timber

/**
 * Initialize GarneTix repository
 */
suspend fun AnimeDetailsViewModel.initializeGarneTix() {
    try {
        garneTixRepository.clearCache()
    } catch (e: Exception) {
        Timber.e(e, "Failed to initialize GarneTix repository")
    }
}
