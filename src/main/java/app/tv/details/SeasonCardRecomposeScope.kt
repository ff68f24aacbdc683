/*
 * Holds one season, its highlighted flag and its click handler, and draws them through SeasonCard,
 * passing highlighted as isSelected.
 */
package app.tv.details

import androidx.compose.runtime.Composable
import com.welrevex.core.data.model.tv.TvShowDetails

class SeasonCardRecomposeScope(
    private val season: TvShowDetails.Season,
    private val highlighted: Boolean,
    private val onClick: () -> Unit
) {

    @Composable
    operator fun invoke() {
        SeasonCard(
            season = season,
            isSelected = highlighted,
            onClick = onClick
        )
    }
}
