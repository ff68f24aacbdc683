/*
 * Waits half a second, then runs all five searches in turn for the same query through the view
 * model.
 */
package app.search

import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import kotlinx.coroutines.delay
import timber.log.Timber

suspend fun DebouncedSearch(viewModel: UnifiedSearchViewModel, query: String) {
    // Cancelling the coroutine during this wait stops every search below.
    delay(500)
    Timber.i("Search query changed to: $query")
    viewModel.searchMovieBox(query)
    viewModel.searchMovieBlast(query)
    viewModel.searchStremioMovies(query)
    viewModel.searchAnime(query)
    viewModel.searchTvShows(query)
}
