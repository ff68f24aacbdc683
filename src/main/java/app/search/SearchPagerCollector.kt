/*
 * Emits search results into a collector: kind 0 relays TMDB movie results, and any other kind
 * relays a paging flow of TV show results for the query.
 */
package app.search

import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun SearchPagerCollector(
    kind: Int,
    collector: FlowCollector<Any?>,
    query: String,
    viewModel: UnifiedSearchViewModel,
) {
    // In the else branch, the factory builds a new TvShowSearchPagingSource whenever paging needs
    // one, loading 20 items per page with no null placeholders.
    when (kind) {
        0 -> collector.emitAll(viewModel.tmdbRepository.searchMovies(query))
        else -> collector.emitAll(
            Pager(
                config =
                    PagingConfig(
                        pageSize = 20,
                        enablePlaceholders = false,
                    ),
                pagingSourceFactory = {
                    TvShowSearchPagingSource(
                        repository = viewModel.tvShowRepository,
                        query = query,
                    )
                },
            ).flow,
        )
    }
}
