/*
 * Loads TMDB details for the view model's movieId and writes them into state in a single update.
 * Nulls become empty strings, 0, an empty genre list or NaN for the vote. Any failed request goes
 * to tryFetchFromStremio and leaves state as it was.
 */
package app.moviedetails

import android.icu.text.SimpleDateFormat
import com.welrevex.core.data.model.movie.MovieDetails
import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlinx.coroutines.flow.update
import java.util.Locale

suspend fun MovieDetailsLoader(viewModel: MovieDetailsViewModel) {
    // With no movieId, nothing is requested and isLoading is not changed.
    val movieId = viewModel.movieId ?: return
    val response = viewModel.tmdbRepository.getMovieDetails(movieId)
    if (response.exceptionOrNull() != null) {
        viewModel.tryFetchFromStremio()
        return
    }
    // getOrThrow cannot throw here because failures returned above. The cast expects the
    // repository result to be a MovieDetails.
    val data = response.getOrThrow() as MovieDetails
    // query is the title, a space, then the year read from a yyyy-MM-dd release date. For example,
    // title "Heat" with "1995-12-15" gives "Heat 1995". A missing or unparsable date leaves only
    // the title and a trailing space.
    viewModel.state.update { state ->
        state.copy(
            backdropPath = data.backdropPath ?: "",
            originalTitle = data.title ?: "",
            overview = data.overview ?: "",
            posterPath = data.posterPath?.let { "https://image.tmdb.org/t/p/w500" + it } ?: "",
            releaseDate = data.releaseDate ?: "",
            voteAverage = data.voteAverage ?: Double.NaN,
            runTime = data.runtime ?: 0,
            genreList = data.genres ?: emptyList(),
            isLoading = false,
            imdbId = data.imdbId ?: "",
            tmdbId = viewModel.movieId ?: "",
            query = "${data.title ?: ""} ${data.releaseDate?.let {
                try {
                    SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.ENGLISH
                    ).parse(it)?.let { date ->
                        SimpleDateFormat(
                            "yyyy",
                            Locale.ENGLISH
                        ).format(date)
                    } ?: ""
                } catch (e: Throwable) {
                    ""
                }
            } ?: ""}"
        )
    }
}
