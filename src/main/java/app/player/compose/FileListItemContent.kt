/*
 * Draws one file entry as a full-width row, with a weighted column holding the name and a readable
 * size on the left. A play icon on the right appears only when the file is selected. Selection
 * also switches the name from normal to medium weight, so the selected flag drives two visual
 * changes.
 */
package app.player.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welrevex.player.domain.model.TorrentFile
import java.util.Locale

/**
 * Card content of a file list entry: the file name, its formatted size and,
 * for the selected file, a play marker.
 */
class FileListItemContent(
    val selected: Boolean,
    val file: TorrentFile
) {

    @Composable
    operator fun invoke(col: ColumnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width left after the icon, so long names
            // wrap up to two lines instead of pushing the icon off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = file.name,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                    maxLines = 2
                )
                val size = file.size
                // Uses binary units with integer division below a gigabyte, so 1536 bytes shows as
                // 1KB and 5,000,000 bytes as 4MB. From 1073741824 bytes up it shows one decimal,
                // so 1610612736 becomes 1.5GB. Locale.US keeps the decimal separator a dot
                // whatever the device locale.
                val formatted = when {
                    size < 1024L -> size.toString() + "B"
                    size < 1048576L -> (size / 1024).toString() + "KB"
                    size < 1073741824L -> (size / 1048576).toString() + "MB"
                    else -> String.format(Locale.US, "%.1fGB", size / 1.073741824E9)
                }
                Text(
                    text = formatted,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            if (selected) {
                Icon(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = "Selected",
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}
