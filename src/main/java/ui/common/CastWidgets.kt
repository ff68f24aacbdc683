/*
 * Renders a titled, horizontally scrolling row of movie cast members, or one message line when
 * there is no cast. CastWidget chooses between the two branches and passes each entry to CastItem.
 * CastItem draws a circular photo loaded asynchronously from the entry's profile path, then the
 * name and the character on one centered line each.
 */
package ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.welrevex.core.data.model.movie.MovieCredits
import theme.ColorPalette
import theme.ThemeColors

@Composable
fun CastWidget(castList: List<MovieCredits.Cast>) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(2131886129),
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier.padding(bottom = 8.dp),
            color = ThemeColors.shade(
                ColorPalette.text,
                50
            )
        )

        // An empty list shows a placeholder message under the heading instead of an empty row.
        if (castList.isEmpty()) {
            Text(
                text = stringResource(2131886422),
                style = MaterialTheme.typography.bodyMedium,
                color = ThemeColors.shade(
                    ColorPalette.text,
                    400
                )
            )
        } else {
            // LazyRow composes only the items near the viewport, so a long cast does not build
            // every CastItem at once.
            LazyRow(modifier = Modifier.fillMaxWidth()) {
                items(castList) { cast ->
                    CastItem(cast)
                }
            }
        }
    }
}


@Composable
fun CastItem(cast: MovieCredits.Cast) {
    // The fixed 80 dp width keeps all items equal: the 70 dp photo leaves 5 dp on each side, and
    // longer text is cut with an ellipsis.
    Column(
        modifier = Modifier.width(80.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Crop fills the 70 dp square before the circle clip, so photos that are not square are
        // not letterboxed.
        AsyncImage(
            model = cast.profilePath,
            contentDescription = cast.name,
            modifier = Modifier
                .size(70.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(4.dp))
        // A null name shows as empty text, and the single line keeps every item the same height.
        Text(
            text = cast.name ?: "",
            style = MaterialTheme.typography.bodySmall,
            color = ThemeColors.shade(
                ColorPalette.text,
                50
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Uses a different shade from the name line above it.
        Text(
            text = cast.character ?: "",
            style = MaterialTheme.typography.bodySmall,
            color = ThemeColors.shade(
                ColorPalette.text,
                400
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
