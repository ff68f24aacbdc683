/*
 * Emits one SeasonCard per season into a lazy list, marking the card whose position equals
 * selectedIndex and passing the tapped season to onItemClick.
 */
package app.tv.details

import androidx.compose.foundation.lazy.LazyListScope
import app.anime.LazyListLambda
import com.welrevex.core.data.model.tv.TvShowDetails

internal class SeasonRowContent(
    private val items: List<TvShowDetails.Season>,
    private val selectedIndex: Int,
    private val onItemClick: (TvShowDetails.Season) -> Unit,
    private val styleIndex: Int
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Cards are matched by position, so a selectedIndex outside the list simply marks no card.
        lazyListScope.items(
            count = items.size,
            contentType = LazyListLambda(items, 24),
            key = null
        ) { index ->
            SeasonCard(items[index], index == selectedIndex) { onItemClick(items[index]) }
        }
    }
}
