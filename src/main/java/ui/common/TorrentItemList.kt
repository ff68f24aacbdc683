package ui.common

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun TorrentItemList(
    list: List<Any>,
    onItemClick: (Any) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(modifier = modifier) {
        // No key is given, so each row's identity is its position in list.
        items(list) { item ->
            TorrentItemListEntry(item = item, onItemClick = onItemClick)
        }
    }
}
