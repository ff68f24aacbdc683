/*
 * Fetches a list with fetchEpisodes(1) and, on success, files it under AnimeTypes.DRAGON_BALL in
 * the view model's anime map before running the loader check; onRequestCompleted runs on both
 * paths.
 */
package app.anime

import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import kotlinx.coroutines.flow.update

suspend fun loadDragonBallAnime(viewModel: AnimeViewModel) {
    viewModel.animeWorldRepository.fetchEpisodes(1)
        .onSuccess { animeList: List<HiAnimeItem> ->
            timber.log.Timber.i("AnimeWorld Dragon Ball anime loaded successfully: ${animeList.size} items")
            // update retries the copy if another loader writes concurrently, and map plus replaces
            // any earlier DRAGON_BALL entry rather than adding to it.
            viewModel._state.update {
                it.copy(
                    animeList = it.animeList + (AnimeTypes.DRAGON_BALL to animeList)
                )
            }
            viewModel.hideLoaderIfDataLoaded()
            viewModel.onRequestCompleted()
        }.onFailure { exception ->
            timber.log.Timber.e(exception, "Failed to load AnimeWorld Dragon Ball anime")
            viewModel.onRequestCompleted()
        }
}
