/*
 * Builds a pager over the view model's paging source with pages of 20 and no placeholders, caches
 * it in the view model's scope, and writes each emitted PagingData into _animeData.
 */
package app.anime.viewall

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.welrevex.torrvilla.ui.anime.viewall.AnimeViewAllViewModel

internal suspend fun PagingFlowCollector(viewModel: AnimeViewAllViewModel) {
  val animeFlow =
    Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) { viewModel.animeViewAllPagingSource }.flow.cachedIn(
      viewModel.viewModelScope,
    )
  @Suppress("UNCHECKED_CAST")
  animeFlow.collect { pagingData -> viewModel._animeData.value = pagingData as PagingData<Any> }
}
