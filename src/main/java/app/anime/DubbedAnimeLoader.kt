/*
 * Fetches page 1 from the HiAnime repository and appends the items to the view model's anime list
 * under the dubbed key. A failure goes to onFailure with a message, and completion is signalled
 * only on success.
 */
package app.anime

import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun AnimeViewModel.loadDubbedAnime() {
    hiAnimeRepository.fetchByIndex(1)
        .onSuccess { items ->
            Timber.i("Dubbed anime loaded successfully: ${items.size} items")
            // update applies the copy to the latest state, so entries that other loaders have
            // already added are kept.
            _state.update { currentState ->
                currentState.copy(
                    animeList =
                        currentState.animeList +
                            Pair(
                                AnimeTypes.DUBBED,
                                items,
                            ),
                )
            }
            hideLoaderIfDataLoaded()
            onRequestCompleted()
        }.onFailure {
            // A null exception message falls back to this fixed text.
            onFailure(it.message ?: "Failed to load dubbed anime")
        }
}
