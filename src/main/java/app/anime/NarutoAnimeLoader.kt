/*
 * Fetches episode sources for page 1 from the AnimeWorld repository and appends them to the anime
 * list under the Naruto key. A failure is only logged.
 */
package app.anime

import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun AnimeViewModel.loadNarutoAnime() {
    animeWorldRepository.fetchEpisodeSources(1)
        .onSuccess { items ->
            Timber.i("AnimeWorld Naruto anime loaded successfully: ${items.size} items")
            _state.update { currentState ->
                currentState.copy(
                    animeList = currentState.animeList + Pair(AnimeTypes.NARUTO, items),
                )
            }
            hideLoaderIfDataLoaded()
        }.onFailure {
            Timber.e(it, "Failed to load AnimeWorld Naruto anime")
        }
    // Runs outside the result handlers, so completion is signalled whether the fetch succeeds or
    // fails.
    onRequestCompleted()
}
