/*
 * Fills a lazy list with one item per season, each drawn by SeasonItemContent in mode 0, so every
 * entry is a filter chip whose selection is checked against a season number.
 */
package app.animedetails

import androidx.compose.foundation.lazy.LazyListScope
import app.util.DispatchLambda
import kotlin.jvm.internal.Lambda

internal class SeasonRowContent(
    private val seasons: List<*>,
    private val selectedIndex: Int,
    private val onSelect: DispatchLambda,
) : Lambda<Unit>(1), (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = seasons.size,
            key = null,
            itemContent = { index ->
                SeasonItemContent(
                    0,
                    seasons,
                    selectedIndex = selectedIndex,
                    onSelect = onSelect
                )(this, index)
            },
        )
    }
}
