/*
 * Draws the related-movies block: a heading above a horizontal lazy row. Each slot hands the whole
 * list, the click handler and the constant 1 to LazyListItemContent and invokes the result with
 * the item scope and the index.
 */
package ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.moviedetails.NavigateToMovieDetails
import com.welrevex.core.data.model.movie.RelatedMovies
import com.welrevex.torrvilla.R
import theme.ColorPalette
import theme.ThemeColors

/** Related movies of the details screen: a titled row of posters, each opening its own details. */
@Composable
fun RelatedSection(relatedMovies: List<RelatedMovies.Result>, onItemClick: NavigateToMovieDetails) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The heading uses neutral level 50, near white: the seed moved (500 - 50) / 450 * 0.9 =
        // 0.9 of the way to white.
        Text(
            text = stringResource(R.string.related_movies),
            style = MaterialTheme.typography.headlineSmall,
            color = ThemeColors.shade(ColorPalette.neutral, 50),
            modifier = Modifier.padding(bottom = 8.dp),
        )
        LazyRow {
            // Slots are identified only by position. An empty list leaves the heading above an
            // empty row.
            items(relatedMovies.size) { LazyListItemContent(relatedMovies, onItemClick, 1)(this, it) }
        }
    }
}
