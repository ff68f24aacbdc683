/*
 * Fetches a list through fetchServers(1) and files it under AnimeTypes.HINDI_DUBBED in the view
 * model's anime map, then runs the loader check and the completion hook.
 */
package app.anime

import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import kotlinx.coroutines.flow.update

suspend fun loadHindiDubbedAnime(viewModel: AnimeViewModel) {
    viewModel.animeWorldRepository.fetchServers(1)
        .onSuccess { animeList: List<HiAnimeItem> ->
            timber.log.Timber.i("AnimeWorld Hindi dubbed anime loaded successfully: ${animeList.size} items")
            viewModel._state.update {
                it.copy(
                    animeList = it.animeList + (AnimeTypes.HINDI_DUBBED to animeList)
                )
            }
            viewModel.hideLoaderIfDataLoaded()
            viewModel.onRequestCompleted()
        }.onFailure { exception ->
            timber.log.Timber.e(exception, "Failed to load AnimeWorld Hindi dubbed anime")
            // Completion is signalled on failure too, but the loader check runs only after a
            // successful load.
            viewModel.onRequestCompleted()
        }
}
