/*
 * Pages movies for movieTypes from movieBlastRepository in 20-item pages and hands each PagingData
 * emission to a MovieListCollector bound to this view model.
 */
package app.viewall

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.stream.MoviePagingSource2
import com.welrevex.torrvilla.ui.viewall.ViewAllViewModel
import timber.log.Timber

suspend fun ViewAllViewModel.MovieBlastLoader() {
    Timber.d("ViewAllViewModel: Loading MovieBlast movies for type $movieTypes")
    
    // Create a pager for MovieBlast source
    val movieBlastPager = Pager(
        PagingConfig(
            pageSize = 20,
            enablePlaceholders = true
        )
    ) {
        // The factory builds a new source on every call, so a refresh gets a fresh source instead
        // of reusing an invalidated one.
        MoviePagingSource2(
            movieType = movieTypes,
            repository = movieBlastRepository
        )
    }
    
    // Collect movies from the pager
    movieBlastPager.flow
        .cachedIn(viewModelScope)
        .collect(MovieListCollector(this))
}
