/*
 * Holds a movie list and its callbacks, and when invoked inside a lazy list item renders them as a
 * MovieBlastSection titled "Trending".
 */
package showcase

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.movie.MovieTypes

internal class MovieTrendingRow(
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
        // The MB_TRENDING type is passed with onSelect so the section can report which list it
        // shows.
        MovieBlastSection(
            "Trending",
            movies,
            MovieTypes.MB_TRENDING,
            onMovieClick,
            onSelect
        )
    }
}
