/*
 * Calls loadPage(1, 20) on the GarneTix repository and, on success, stores an ArrayList copy of
 * the result under AnimeTypes.TOP_RATED in the view model state; on failure it logs and still
 * calls onRequestCompleted.
 */
package app.anime

import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.torrvilla.ui.anime.AnimeViewModel
import kotlinx.coroutines.flow.update
import util.PagingHelper

suspend fun loadGarneTixPopular(viewModel: AnimeViewModel) {
    viewModel.garneTixRepository.loadPage(1, 20)
        .onSuccess { animeList: List<HiAnimeItem> ->
            timber.log.Timber.i("GarneTix popular anime loaded successfully: ${animeList.size} items")
            val copied = PagingHelper.copyToArrayList(animeList)
            // Merged through update so entries that concurrent loaders write under other keys are
            // kept, while an earlier TOP_RATED entry is replaced.
            viewModel._state.update {
                it.copy(
                    animeList = it.animeList + (AnimeTypes.TOP_RATED to copied)
                )
            }
            viewModel.hideLoaderIfDataLoaded()
            viewModel.onRequestCompleted()
        }.onFailure { exception ->
            timber.log.Timber.e(exception, "Failed to load GarneTix popular anime")
            viewModel.onRequestCompleted()
        }
}
