/*
 * Clears the GarneTix repository cache, logging success and logging any Exception instead of
 * rethrowing it.
 */
package app.anime

import com.welrevex.torrvilla.ui.anime.AnimeViewModel

suspend fun initGarneTixRepository(viewModel: AnimeViewModel) {
    try {
        viewModel.garneTixRepository.clearCache()
        timber.log.Timber.i("GarneTix repository initialized successfully")
    } catch (exception: Exception) {
        timber.log.Timber.e(exception, "Failed to initialize GarneTix repository")
    }
}
