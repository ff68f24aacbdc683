/*
 * Shows one trending anime as a clickable card for a given pager page, reading the current
 * trending list from state on each composition.
 */
package app.anime

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrevex.torrvilla.model.AnimeModel
import navigation.MainStateLambda
import ui.common.CardItem

class TrendingPageContent(
    private val trendingState: State<AnimeModel>,
    private val onItemClick: (String?, String?, AnimeSource) -> Unit,
) {
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int,
    ): Unit {
        // getOrNull gives null for a page past the end of the list, which leaves an empty image
        // URL and title; for example, page 7 of a 5-item list.
        val anime = trendingState.value.trendingList.getOrNull(page)
        val coverImage = anime?.coverImage.orEmpty()
        val title = anime?.title.orEmpty()
        // Height is set before padding, so the 300dp box holds a 280dp inner area, and that inner
        // area is also the clickable region.
        val modifier =
            Modifier
                .height(300.dp)
                .padding(10.dp)
                .clickable(onClick = MainStateLambda(onItemClick, anime))
        CardItem(
            imageUrl = coverImage,
            title = title,
            titleStyle = MaterialTheme.typography.headlineMedium,
            modifier = modifier,
        )
    }
}
