/*
 * Fetches top anime for page 1 from the AnimeWorld repository and appends them to the anime list
 * under the Shinchan key. A failure is only logged.
 */
package app.anime

import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun AnimeViewModel.loadShinchanAnime() {
    animeWorldRepository.fetchTopAnime(1)
        .onSuccess { items ->
            Timber.i("AnimeWorld Shinchan anime loaded successfully: ${items.size} items")
            _state.update { currentState ->
                currentState.copy(
                    animeList = currentState.animeList + Pair(AnimeTypes.SHINCHAN, items),
                )
            }
            hideLoaderIfDataLoaded()
        }.onFailure {
            Timber.e(it, "Failed to load AnimeWorld Shinchan anime")
        }
    // Runs outside the result handlers, so completion is signalled after either outcome.
    onRequestCompleted()
}
