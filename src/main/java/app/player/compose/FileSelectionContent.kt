/*
 * Renders a padded column with a bold "Files" title followed by one FileListItem per entry of
 * info.files, in list order. An item is marked selected when its position equals selectedIndex,
 * and a click passes that position to onFileClick. An index that matches no file leaves every item
 * unselected.
 */
package app.player.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welrevex.player.domain.model.TorrentInfo

/**
 * Card content listing the torrent's files, with the selected one highlighted.
 */
class FileSelectionContent(
    private val info: TorrentInfo,
    private val selectedIndex: Int,
    private val onFileClick: (Int) -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Files",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            // The index comes from forEachIndexed, so callers receive positions in info.files
            // rather than any identifier of the file.
            info.files.forEachIndexed { index, file ->
                FileListItem(
                    file = file,
                    isSelected = index == selectedIndex,
                    onClick = { onFileClick(index) }
                )
            }
        }
    }
}
