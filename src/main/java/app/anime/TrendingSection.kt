/*
 * Lays out a section of trending anime: a heading text above a horizontal pager whose pages each
 * render one trending card.
 */
package app.anime

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrevex.torrvilla.model.AnimeModel
import theme.ThemeColors
import theme.ColorPalette
import theme.AppTheme

class TrendingSection(
    private val pagerState: PagerState,
    private val trendingState: State<AnimeModel>,
    private val onItemClick: (String?, String?, AnimeSource) -> Unit,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope): Unit {
        Text(
            text = "Trending Anime",
            modifier =
                Modifier.padding(16.dp),
            color = ThemeColors.shade(ColorPalette.baseColor, 50),
            style = AppTheme.AppTypography.headlineSmall,
        )

        // The page count comes from pagerState, not from the trending list, so pages beyond the
        // list's end show empty cards.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 32.dp),
            pageContent = { page -> TrendingPageContent(trendingState, onItemClick)(this, page) },
        )
    }
}
