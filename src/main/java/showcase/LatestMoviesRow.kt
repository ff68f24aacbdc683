/*
 * Holds the latest-movies list and both callbacks, and when invoked inside a lazy list item draws
 * one MovieBlastSection titled "Latest Movies".
 */
package showcase

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.movie.MovieTypes

internal class LatestMoviesRow(
    private val movies : List<MovieResponse.Result>,
    private val onMovieClick: (
        tmdbId: String?,
        imdbId: String?,
        mb2Id: Int?,
        mbId: String?
    ) -> Unit,
    private val onSelect: (MovieTypes) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The section gets the list, the MB_LATEST_MOVIES type and both callbacks unchanged;
        // nothing here filters or reorders the movies.
        MovieBlastSection(
            "Latest Movies",
            movies,
            MovieTypes.MB_LATEST_MOVIES,
            onMovieClick,
            onSelect
        )
    }
}
