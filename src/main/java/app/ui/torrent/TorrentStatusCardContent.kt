/*
 * Lays out a torrent status card as a vertical stack. The stack holds a header with the name and a
 * single action button, then a row with the status badge and a whole-number percentage, a progress
 * bar and download statistics. The three callbacks are reachable only through that one button.
 */
package app.ui.torrent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welrevex.player.domain.model.TorrentInfo
import com.welrevex.player.domain.model.TorrentState

@Composable
fun TorrentStatusCardContent(
  state: TorrentState,
  torrentInfo: TorrentInfo?,
  onPause: () -> Unit,
  onResume: () -> Unit,
  onStop: () -> Unit
) {
  Column(Modifier.padding(16.dp),
      Arrangement.spacedBy(8.dp),
      Alignment.Start
  ) {
    Row(
        modifier = Modifier.fillMaxWidth(),
    Arrangement.SpaceBetween,
    Alignment.CenterVertically
      ) {
        // Shows the fixed fallback text when torrentInfo is null; weight(1f) gives the name
        // whatever width the button row leaves.
        Text(torrentInfo?.name ?: "Unknown Torrent",
            Modifier.weight(1f),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
          // The action button is chosen by the status's position in TorrentStatus
          when (state.status.ordinal) {
            // Ordinal 3 shows pause and ordinal 8 shows resume; every other status shows stop, so
            // reordering TorrentStatus constants changes the button.
            3 -> IconButton(onClick = onPause, content = StatusIconLambdas.pauseIcon)
            8 -> IconButton(onClick = onResume, content = StatusIconLambdas.resumeIcon)
            else -> IconButton(onClick = onStop, content = StatusIconLambdas.stopIcon)
          }
        }
      }
    // progress is a 0 to 1 fraction and toInt truncates, so 0.999 shows as 99%.
    Row(Modifier.fillMaxWidth(),
    Arrangement.SpaceBetween,
    Alignment.CenterVertically
  ) { StatusBadge(state.status); Text("${(state.progress * 100).toInt()}%", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium) }
    ProgressBarOrDefault(state.progress, Modifier.fillMaxWidth())

    DownloadStatsRow(state)
  }
}
