/*
 * Fetches the latest anime list and, on success, replaces the trending list in state, then has the
 * view model check the loader and count one finished request. On failure it only reports the
 * message, so the completed count does not grow.
 */
package app.anime

import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import timber.log.Timber

class LoadTrendingAnimeCoroutine(val viewModel: AnimeViewModel) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.hiAnimeRepository.fetchLatest().fold(
            onSuccess = { items ->
                Timber.i("Trending anime loaded successfully: ${items.size} items")
                viewModel._state.update { it.copy(trendingList = items) }
                viewModel.hideLoaderIfDataLoaded()
                viewModel.onRequestCompleted()
            },
            onFailure = { e ->
                viewModel.onFailure(e.message ?: "Failed to load trending anime")
            }
        )
    }
}
