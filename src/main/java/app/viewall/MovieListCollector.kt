package app.viewall

import androidx.paging.PagingData
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.torrvilla.ui.viewall.ViewAllViewModel
import kotlinx.coroutines.flow.FlowCollector

/** Publishes each page stream of a "view all" pager (TMDB, MovieBlast or MovieBox) to the screen. */
class MovieListCollector(private val viewModel: ViewAllViewModel) : FlowCollector<PagingData<*>> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: PagingData<*>) {
        viewModel._movieResponse.value = value as PagingData<MovieResponse.Result>
    }
}
