package app.viewall

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.welrevex.torrvilla.ui.viewall.ViewAllViewModel

suspend fun ViewAllViewModel.MovieListLoader() {
    // Create a pager for the data source
    val movieListPager = Pager(
        PagingConfig(
            pageSize = 10,
            enablePlaceholders = true
        )
    ) {
        // This returns the one instance assigned in ViewAllViewModel.ViewAllInitCoroutine, so that
        // assignment has to happen first.
        movieListPagingSource
    }

    // Collect movies from the pager
    movieListPager.flow
        .cachedIn(viewModelScope)
        .collect(
            MovieListCollector(this)
        )
}
