/*
 * Picks a MovieBox ranking channel id from movieTypes, pages that channel from movieBoxRepository
 * ten items at a time, and forwards each PagingData to a MovieListCollector bound to this view
 * model.
 */
package app.viewall

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.stream.MovieBoxPagingSource
import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.torrvilla.ui.viewall.ViewAllViewModel
import timber.log.Timber

suspend fun ViewAllViewModel.MovieBoxLoader() {
    // Map ViewAll movie types to MovieBox ranking channel ids
    val channelId = when (movieTypes) {
        MovieTypes.MB2_CINEMA -> "5692654647815587592"
        MovieTypes.MB2_TRENDING -> "4516404531735022304"
        MovieTypes.MB2_BOLLYWOOD -> "414907768299210008"
        MovieTypes.MB2_HOLLYWOOD -> "8019599703232971616"
        else -> "4516404531735022304" // default to trending
    }

    Timber.d("ViewAllViewModel: Loading MovieBox ranking for $movieTypes (channel=$channelId)")

    val pager = Pager(
        PagingConfig(
            pageSize = 10,
            enablePlaceholders = true
        )
    ) {
        // A new source is built on every factory call, so an invalidated source is never reused.
        MovieBoxPagingSource(
            channel = channelId,
            repository = movieBoxRepository
        )
    }

    // Pager.flow does not complete on its own, so this call suspends until its coroutine is
    // cancelled, while cachedIn keeps loaded pages in viewModelScope.
    pager.flow
        .cachedIn(viewModelScope)
        .collect(MovieListCollector(this))
}
