package app.search

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.player.compose.SearchTitleRestart
import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import kotlinx.coroutines.CoroutineScope

class TabRowContent(private val tabs: ArrayList<Pair<Int, String>>, private val selectedTab: State<Int>, private val viewModel: UnifiedSearchViewModel, private val scope: CoroutineScope, private val pagerState: PagerState) : @Composable() () -> Unit {
    override fun invoke() {
        // One Tab per pair, in list order. The first element is the key compared with the selected
        // tab and also the page scrolled to on click.
        for (pair in this.tabs) {
            Tab(
                selected = this.selectedTab.value == pair.first,
                onClick = TabClickAction(this.viewModel, pair.first, this.scope, this.pagerState),
                text = SearchTitleRestart(pair.first, 3)
            )
        }
    }
}
