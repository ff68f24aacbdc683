/*
 * Maps movieTypes to a stream type string, fetches that stream once from indiaStreamsRepository
 * and publishes the results as a single static PagingData page in _movieResponse. Failures are
 * only logged.
 */
package app.viewall

import androidx.paging.PagingData
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.torrvilla.ui.viewall.ViewAllViewModel
import timber.log.Timber

suspend fun ViewAllViewModel.IndiaStreamsLoader() {
    try {
        // Any other type, POPULAR_INDIAN included, falls back to the same string as
        // TRENDING_MOVIES.
        val streamType = when (movieTypes) {
            MovieTypes.NETFLIX_POPULAR_MOVIES -> "nfxprm"
            MovieTypes.NEW_INDIAN_MOVIES -> "newindianmovies"
            MovieTypes.HOTSTAR_ZEE_SONYLIV -> "hstzee"
            MovieTypes.TRENDING_MOVIES -> "trendingmovies"
            MovieTypes.POPULAR_MOVIES -> "popmov"
            else -> "trendingmovies"
        }

        indiaStreamsRepository.searchMovies(streamType).run {
            // On a failed result nothing is published, so _movieResponse keeps whatever value it
            // had.
            if (isSuccess) {
                val response: MovieResponse = getOrThrow()
                _movieResponse.value = PagingData.from(response.results ?: listOf())
            }
        }
    } catch (e: Exception) {
        Timber.e(e, "Error loading IndiaStreams movies")
    }
}
