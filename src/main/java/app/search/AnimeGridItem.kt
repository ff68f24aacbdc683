/*
 * Draws one anime search result as a fixed-size 150 by 230 dp card in a lazy grid, showing the
 * item's cover image and title and passing the item to onItemClick when tapped.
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
import com.welrevex.core.data.model.anime.HiAnimeItem
import ui.common.CardItem

@Composable
fun LazyGridItemScope.AnimeGridItem(animeItems: List<HiAnimeItem>, onItemClick: (HiAnimeItem) -> Unit, index: Int) {
    // index must lie within animeItems; an out-of-range index throws.
    val item = animeItems[index]
    CardItem(
        imageUrl = item.coverImage,
        title = item.title,
        titleStyle = MaterialTheme.typography.titleSmall,
        modifier = Modifier
            .width(150.dp)
            .height(230.dp)
            .clickable { onItemClick(item) }
    )
}
