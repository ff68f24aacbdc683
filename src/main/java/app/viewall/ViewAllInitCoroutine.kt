/*
 * Reads the config and builds the TMDB repository and paging source from its API key. It then
 * routes movieTypes to exactly one loader: MovieBox, MovieBlast, IndiaStreams or the regular path.
 * Any exception is logged and ends initialization.
 */
package app.viewall

import app.stream.MoviePagingSource
import app.stream.TmdbRepository
import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.core.data.model.rr.DecodedConfig
import com.welrevex.torrvilla.ui.viewall.ViewAllViewModel
import timber.log.Timber

suspend fun ViewAllViewModel.ViewAllInitCoroutine() {
    try {
        val snapshot = configUseCase(12)
        val config: DecodedConfig? = snapshot.getOrNull()
        val key = config?.data?.tmdbApiKey
        // Without a key nothing is assigned and no loader starts, so the screen receives no data.
        if (key.isNullOrEmpty()) {
            Timber.e("TMDB apiKey missing from config")
            return
        }
        // Both fields are set before routing, so they hold values on every branch, including those
        // that never read from TMDB.
        tmdbRepository = TmdbRepository(key)
        movieListPagingSource = MoviePagingSource(type = movieTypes, repository = tmdbRepository)
        // The checks run in order and stop at the first match; MB_TRENDING fails this list and
        // goes to loadMovieBlastMovies.
        if (movieTypes in listOf(
                MovieTypes.MB2_CINEMA,
                MovieTypes.MB2_TRENDING,
                MovieTypes.MB2_BOLLYWOOD,
                MovieTypes.MB2_HOLLYWOOD
            )
        ) {
            loadMovieBoxMovies()
            return
        }
        if (movieTypes in listOf(
                MovieTypes.MB_TRENDING,
                MovieTypes.MB_LATEST_MOVIES
            )
        ) {
            loadMovieBlastMovies()
            return
        }
        if (movieTypes in listOf(
                MovieTypes.POPULAR_INDIAN,
                MovieTypes.NETFLIX_POPULAR_MOVIES,
                MovieTypes.NEW_INDIAN_MOVIES,
                MovieTypes.HOTSTAR_ZEE_SONYLIV,
                MovieTypes.TRENDING_MOVIES,
                MovieTypes.POPULAR_MOVIES
            )
        ) {
            loadIndiaStreamsMovies()
            return
        }
        // Any type found in none of the lists above takes this path.
        loadRegularMovies()
    } catch (e: Exception) {
        Timber.e(e, "Failed initializing ViewAllViewModel")
    }
}
