/*
 * Clears the view model's garneTixRepository cache and logs the outcome; any exception is caught
 * and logged, never thrown to the caller.
 */
package app.anime.viewall

import com.welrevex.torrvilla.ui.anime.viewall.AnimeViewAllViewModel
import timber.log.Timber

internal suspend fun AnimeRepositoryInitializer(viewModel: AnimeViewAllViewModel){
  try {
    viewModel.garneTixRepository.clearCache()
    Timber.i("GarneTix repository initialized for ViewAll")
  } catch (e: Exception) {
    Timber.e(e, "Failed to initialize GarneTix repository")
  }
}
