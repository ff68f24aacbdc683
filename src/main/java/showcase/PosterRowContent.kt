/*
 * Shows a horizontally scrolling row of movie posters and hands each cell to PosterItemContent
 * with variant 0.
 */
package showcase

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import com.welrevex.core.data.model.movie.MovieResponse

@Composable
fun PosterRowContent(
    items: List<MovieResponse.Result>,
    onClick: (MovieResponse.Result) -> Unit
) {
    LazyRow {
        // Variant 0 passes the movie item itself to the callback, so casting it back to
        // MovieResponse.Result matches.
        items(items.size) { index ->
            PosterItemContent(
                variant = 0,
                items = items,
                index = index,
                onClick = { onClick(it as MovieResponse.Result) }
            )
        }
    }
}
