/*
 * Turns the tv_type route argument into a TvShowTypes value and exposes TV shows as a Paging flow
 * of 20-item pages without placeholders, cached in viewModelScope so loaded pages are shared by
 * collectors and survive configuration changes.
 */
package com.welrevex.torrvilla.ui.tv.viewall

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.stream.TvShowPagingSource
import com.welrevex.core.data.model.tv.TvShowTypes

class TvViewAllViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    /**
     * Defaults to POPULAR when absent; a name outside TvShowTypes makes valueOf on the next line
     * throw IllegalArgumentException.
     */
    val tvShowTypesBundle: String = savedStateHandle.get<String>("tv_type") ?: TvShowTypes.POPULAR.name
    private val tvShowTypes: TvShowTypes = TvShowTypes.valueOf(tvShowTypesBundle)

    val tvShowPagingSource = TvShowPagingSource(tvShowTypes)

    /**
     * Paginated TV shows, cached in the view model scope.
     */
    val tvShows = Pager(
        config = PagingConfig(
            pageSize = 20,
            enablePlaceholders = false
        ),
        pagingSourceFactory = TvShowPagingSourceGetter()
    ).flow.cachedIn(viewModelScope)

    /**
     * Every invocation returns a new source, as Paging asks on each refresh.
     */
    private inner class TvShowPagingSourceGetter : Function0<TvShowPagingSource> {
        override operator fun invoke(): TvShowPagingSource {
            return TvShowPagingSource(tvShowTypes)
        }
    }
}
