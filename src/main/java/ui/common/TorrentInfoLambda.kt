package ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class TorrentItemCardLambda(
    val modifier: Modifier.Companion,
    val title: String,
    val subtitle: String,
    val infoText: String,
    val detailText: String,
    val extraText: String,
    val statusText: String,
    val onClick: (String) -> Unit,
    val flags: Int
) {
    /**
     * TorrentItem gets the captured fields in declaration order; flags is not read.
     */
    @Composable
    operator fun invoke() {
        TorrentItem(modifier, title, subtitle, infoText, detailText, extraText, statusText, onClick)
    }
}
