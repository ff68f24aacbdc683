/*
 * Draws one paged movie as a 150 by 230 dp grid card, with taps handled by MovieClickHandler.
 */
package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.welrevex.core.data.model.movie.MovieResponse
import ui.common.CardItem

@Composable
fun LazyGridItemScope.MovieGridItem(movies: LazyPagingItems<MovieResponse.Result>, onClick: (String, String) -> Unit, index: Int) {
    // Indexing LazyPagingItems returns null for an unloaded placeholder and signals the pager to
    // load around this position.
    val movie = movies[index]
    // With a null movie or posterPath, the image URL is just the base and the title is empty.
    CardItem(
        imageUrl = "https://image.tmdb.org/t/p/w500" + (movie?.posterPath ?: ""),
        title = movie?.title ?: "",
        titleStyle = MaterialTheme.typography.titleSmall,
        modifier = Modifier
            .width(150.dp)
            .height(230.dp)
            .clickable(onClick = MovieClickHandler(onClick, movie))
    )
}
