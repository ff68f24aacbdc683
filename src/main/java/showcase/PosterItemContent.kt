/*
 * Renders one poster card inside a lazy list and uses an integer variant to choose the layout and
 * the item type. Variant 0 casts the item to a movie result, and every other value casts it to a
 * TV show result. Each branch draws the same card at a fixed 150 by 230 dp and passes the typed
 * item back through onClick. Variants 1 and 2 wrap the card in a Box so that a play overlay, and
 * for variant 2 a language badge, can sit on top of it.
 */
package showcase

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.tvshow.PlayIconOverlay
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.tv.TvShowResponse
import ui.common.CardItem
import theme.ColorPalette.badge as ShadePalette

@Composable
fun LazyItemScope.PosterItemContent(variant: Int, items: List<Any>, index: Int, onClick: (Any) -> Unit) {
    // If the item's runtime type does not match its branch, the as cast throws ClassCastException,
    // so callers must pair the variant with the list contents.
    when (variant) {
        0 -> {
            val movie = items[index] as MovieResponse.Result
            // Padding comes before clickable, so the touch area is the inner 130 by 210 dp rather
            // than the full 150 by 230.
            CardItem(
                imageUrl = movie.posterPath.orEmpty(),
                title = movie.title.orEmpty(),
                titleStyle = MaterialTheme.typography.titleSmall,
                modifier = Modifier
                    .width(150.dp)
                    .height(230.dp)
                    .padding(10.dp)
                    .clickable(onClick = { onClick(movie) })
            )
        }
        1 -> {
            val tv = items[index] as TvShowResponse.Result
            // Box children draw in order, so the overlay added after the card appears above it.
            Box {
                CardItem(
                    imageUrl = tv.posterPath.orEmpty(),
                    title = tv.name.orEmpty(),
                    titleStyle = MaterialTheme.typography.titleSmall,
                    modifier = Modifier
                        .width(150.dp)
                        .height(230.dp)
                        .padding(10.dp)
                        .clickable(onClick = { onClick(tv) })
                )
                // The overlay appears only when at least one of the two ids is non-null, while
                // variant 2 shows it unconditionally.
                if (tv.movieBlastId != null || tv.movieBoxId != null) {
                    PlayIconOverlay(Modifier.align(Alignment.Center))
                }
            }
        }
        2 -> {
            val tv = items[index] as TvShowResponse.Result
            Box {
                CardItem(
                    imageUrl = tv.posterPath.orEmpty(),
                    title = tv.name.orEmpty(),
                    titleStyle = MaterialTheme.typography.titleSmall,
                    modifier = Modifier
                        .width(150.dp)
                        .height(230.dp)
                        .padding(10.dp)
                        .clickable(onClick = { onClick(tv) })
                )
                PlayIconOverlay(Modifier.align(Alignment.Center))
                // A null or empty originalLanguage hides the badge entirely. Otherwise the badge's
                // outer 14 dp padding places it 4 dp inside the card's 10 dp inset. The background
                // is applied before the 6 by 2 dp inner padding, so the colored chip surrounds the
                // text.
                if (!tv.originalLanguage.isNullOrEmpty()) {
                    // Language badge in the top-right corner of the poster
                    Box(
                        Modifier
                            .align(Alignment.TopEnd)
                            .padding(14.dp)
                            .background(
                                ShadePalette.getValue(700).copy(alpha = 0.85f),
                                RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    ) {
                        Text(
                            text = tv.originalLanguage.orEmpty(),
                            style = MaterialTheme.typography.labelSmall,
                            color = Color.White
                        )
                    }
                }
            }
        }
        else -> {
            // Any variant outside 0 to 2, negatives included, lands here and draws the TV card
            // with no overlay.
            val tv = items[index] as TvShowResponse.Result
            CardItem(
                imageUrl = tv.posterPath.orEmpty(),
                title = tv.name.orEmpty(),
                titleStyle = MaterialTheme.typography.titleSmall,
                modifier = Modifier
                    .width(150.dp)
                    .height(230.dp)
                    .padding(10.dp)
                    .clickable(onClick = { onClick(tv) })
            )
        }
    }
}
