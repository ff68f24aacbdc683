/*
 * Composables for a torrent's status card: a coloured status chip, a clamped progress bar, a row
 * of transfer stats and a streaming status line, plus the icons for its pause, resume and stop
 * buttons. Each widget reads only the state passed to it. DownloadStatsRow formats its speeds with
 * formatRate and lays out each figure with statItem.
 */
package app.ui.torrent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welrevex.player.domain.model.StreamingState
import com.welrevex.player.domain.model.TorrentState
import com.welrevex.player.domain.model.TorrentStatus

/** Icons of the status card's pause, resume and stop buttons. */
object StatusIconLambdas {
    val pauseIcon: @Composable () -> Unit = { Icon(Icons.Filled.Pause, contentDescription = "Pause") }
    val resumeIcon: @Composable () -> Unit = { Icon(Icons.Filled.PlayArrow, contentDescription = "Resume") }
    val stopIcon: @Composable () -> Unit = { Icon(Icons.Filled.Stop, contentDescription = "Stop") }
}

/** The status as a coloured chip. */
@Composable
fun StatusBadge(status: TorrentStatus, modifier: Modifier = Modifier) {
    // Downloading, paused and error each get their own colour, and seeding and completed share
    // one. Every other status falls to the grey of the else branch.
    val color = when (status) {
        TorrentStatus.DOWNLOADING -> Color(0xFF2196F3)
        TorrentStatus.SEEDING, TorrentStatus.COMPLETED -> Color(0xFF4CAF50)
        TorrentStatus.PAUSED -> Color(0xFFFFC107)
        TorrentStatus.ERROR -> Color(0xFFF44336)
        else -> Color(0xFF9E9E9E)
    }
    // The background is the status colour at 15 % alpha, while the full colour is passed on to
    // StatusChipContent.
    Surface(modifier = modifier, shape = RoundedCornerShape(12.dp), color = color.copy(alpha = 0.15f)) {
        // The label is built from the enum name: DOWNLOADING_METADATA becomes "downloading
        // metadata", then "Downloading metadata". The colour is passed as its packed value
        // converted to Long.
        StatusChipContent(status.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }, color.value.toLong())
    }
}

@Composable
fun ProgressBarOrDefault(progress: Float, modifier: Modifier = Modifier) {
    // Clamps out-of-range input, so 1.3 draws a full bar and -0.2 an empty one.
    LinearProgressIndicator(progress = { progress.coerceIn(0f, 1f) }, modifier = modifier)
}

/** Download and upload speed, seeds and peers. */
@Composable
fun DownloadStatsRow(state: TorrentState, modifier: Modifier = Modifier) {
    // SpaceBetween spreads the four figures across the full width, with the first at the start and
    // the last at the end.
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        // Speeds go through formatRate, while seeds and peers are shown as plain counts.
        statItem(formatRate(state.downloadRate), "Download")
        statItem(formatRate(state.uploadRate), "Upload")
        statItem(state.numSeeds.toString(), "Seeds")
        statItem(state.numPeers.toString(), "Peers")
    }
}

/** Buffering (with its progress) or ready to play. */
@Composable
fun StreamingStatusIndicator(state: StreamingState, modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (state.isBuffering) CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        // An error takes priority, then ready, then buffering, and with none of these the line
        // says Stopped. The spinner above depends on isBuffering alone, so it can appear beside an
        // error text.
        val text = when {
            state.error != null -> state.error
            state.isReadyToPlay -> "Ready to play"
            // progress is read as a fraction and truncated, so 0.427 shows as "Buffering 42%".
            state.isBuffering -> "Buffering ${(state.progress * 100).toInt()}%"
            else -> "Stopped"
        }
        Text(text, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * One figure: the value in bold over a smaller label in the muted onSurfaceVariant colour.
 */
@Composable
fun statItem(value: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold)
        Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * Uses binary units. 1023 gives "1023 B/s", 1536 gives "1 KB/s" because integer division drops the
 * half, and 1572864 gives "1.5 MB/s". The US locale keeps the decimal separator a dot whatever the
 * device language.
 */
private fun formatRate(bytesPerSecond: Long): String = when {
    bytesPerSecond < 1024 -> "$bytesPerSecond B/s"
    bytesPerSecond < 1024 * 1024 -> "${bytesPerSecond / 1024} KB/s"
    else -> String.format(java.util.Locale.US, "%.1f MB/s", bytesPerSecond / (1024.0 * 1024.0))
}
