/*
 * Draws one material Tab for each pair in tabs. The pair's first value serves as the tab's index,
 * both for selection and for the TabClickAction that moves the pager.
 */
package app.search

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import app.player.compose.SearchTitleRestart
import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import kotlinx.coroutines.CoroutineScope

class TabRowContent(private val tabs: List<Pair<Int, String>>, private val selectedTab: Int, private val viewModel: UnifiedSearchViewModel, private val scope: CoroutineScope, private val pagerState: PagerState) {
    @Composable
    operator fun invoke() {
        for (pair in this.tabs) {
            // A tab shows as selected only when its index equals selectedTab; its label comes from
            // SearchTitleRestart with 3 and that index.
            Tab(
                selected = this.selectedTab == pair.first,
                onClick = TabClickAction(this.viewModel, pair.first, this.scope, this.pagerState),
                text = { SearchTitleRestart(3, pair.first)() }
            )
        }
    }
}
