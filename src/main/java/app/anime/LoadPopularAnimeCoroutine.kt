/*
 * Fetches the index-1 list from the anime repository and, on success, adds or replaces the popular
 * entry in the state's anime map, then lets the view model check the loader and count one finished
 * request.
 */
package app.anime

import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import com.welrevex.core.data.model.anime.AnimeTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import timber.log.Timber

class LoadPopularAnimeCoroutine(val viewModel: AnimeViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A failure only reports its message, with a fallback text when the exception has none,
        // and does not count as a completed request.
        viewModel.hiAnimeRepository.fetchByIndex(1).fold(
            onSuccess = { items ->
                Timber.i("Popular anime loaded successfully: ${items.size} items")
                viewModel._state.update { it.copy(animeList = it.animeList + (AnimeTypes.POPULAR to items)) }
                viewModel.hideLoaderIfDataLoaded()
                viewModel.onRequestCompleted()
            },
            onFailure = { e ->
                viewModel.onFailure(e.message ?: "Failed to load popular anime")
            }
        )
    }
}
