/*
 * Shows a download button's content in a row: a cloud-download icon and a 6dp gap come before the
 * label only when the item is neither local nor already downloading, so in every other case the
 * button shows just its label text.
 */
package ui.videoplayer.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.DownloadButtonContent(isLocal: Boolean, isDownloading: Boolean, label: String) {
    if (!isLocal && !isDownloading) {
        Icon(Icons.Default.CloudDownload, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
    }
    Text(label)
}
