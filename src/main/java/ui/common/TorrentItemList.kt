/*
 * Shows a scrolling list of items, turning each SearchResult into a TorrentItem card and
 * forwarding a card's click to the caller.
 */
package ui.common

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welrevex.core.data.model.common.SearchResult

@Composable
fun TorrentItemList(
    list: List<Any>,
    onItemClick: (Any) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(modifier = modifier) {
        // Items carry no key, so rows are tracked by their position in the list.
        items(list) { item ->
            TorrentItemListEntry(item = item, onItemClick = onItemClick)
        }
    }
}

/** One row of the list: a search result as a torrent card whose click passes on its link. */
@Composable
fun TorrentItemListEntry(item: Any, onItemClick: (Any) -> Unit) {
    // Items of any other type render nothing. For a SearchResult, onItemClick receives the
    // result's link string, because TorrentItem calls its onClick with link.
    if (item is SearchResult) {
        TorrentItem(
            title = item.title,
            size = item.size,
            seeds = item.seeds,
            leeches = item.leeches,
            magnetName = item.webSiteName,
            link = item.link,
            onClick = onItemClick,
        )
    }
}
