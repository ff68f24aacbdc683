/*
 * Small composables for the torrent and details screens: a continue-watching card, a horizontal
 * row of recommendation posters, an icon-only button and the About dialog. None keeps state of its
 * own. Each lays out its input and passes taps back through the given lambdas, and CatalogItem is
 * the type the poster row shows.
 */
package app.ui.torrent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.torrvilla.BuildConfig
import com.welrevex.torrvilla.R
import ui.common.CardItem
import ui.common.ContinueWatchingCard

/** One title of a recommendations row. */
data class CatalogItem(val title: String, val posterUrl: String)

/** A saved watch position as a continue-watching card; a tap passes the entry's id. */
@Composable
fun PinnedWatchProgressList(entity: PlaybackProgressEntity, onClick: (Long) -> Unit) {
    /**
     * Only the entry's id goes back to the caller, not the whole entity.
     */
    ContinueWatchingCard(entity) { onClick(entity.id) }
}

/** A titled row of posters; a tap passes that item. */
@Composable
fun RecommendationsSection(items: List<CatalogItem>, onItemClick: (CatalogItem) -> Unit) {
    Column {
        Text("Recommendations", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(bottom = 8.dp))
        // Lazy, so only the cards in view are composed.
        LazyRow {
            // Each card has a fixed size of 150 by 230 dp. The clickable comes after the 8 dp end
            // padding, so the gap between cards does not take taps.
            items(items) { item ->
                CardItem(
                    imageUrl = item.posterUrl,
                    title = item.title,
                    titleStyle = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.width(150.dp).height(230.dp).padding(end = 8.dp).clickable { onItemClick(item) },
                )
            }
        }
    }
}

@Composable
fun MoreButton(icon: ImageVector, onClick: () -> Unit) {
    // There is no content description, so screen readers get no label for this button.
    IconButton(onClick = onClick) { Icon(icon, contentDescription = null) }
}

/** The app's name and version; OK runs [onConfirm], back or a tap outside [onDismiss]. */
@Composable
fun AboutDialogContent(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Has only a confirm button. The text is "Version", then the version name, then the version
    // code in brackets, both read from BuildConfig.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.app_name)) },
        text = { Text("Version ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})") },
        confirmButton = { TextButton(onClick = onConfirm) { Text("OK") } },
    )
}
