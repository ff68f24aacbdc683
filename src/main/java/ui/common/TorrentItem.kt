/*
 * Renders one torrent entry as a clickable, padded card whose container and content colours come
 * from the theme's surface shades, plus a small icon-and-label row helper. The card's body is
 * built by TorrentItemContent from the title and the size, seed, leech and magnet-name strings
 * passed in.
 */
package ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import theme.shade
import theme.ColorPalette as ThemeColors

@Composable
fun TorrentItem(
    modifier: Modifier = Modifier,
    title: String,
    size: String,
    seeds: String,
    leeches: String,
    magnetName: String,
    link: String,
    onClick: (String) -> Unit,
) {
    // Padding is applied before clickable, so the 4 dp margin around the card does not react to
    // taps. A tap hands the link string, not the title, to onClick.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(4.dp)
            .clickable { onClick(link) },
        colors = CardDefaults.cardColors(
            containerColor = ThemeColors.surface.shade(800),
            contentColor = ThemeColors.surface.shade(50),
        )
    ){
        // The value TorrentItemContent returns is invoked with the Card's content scope as its
        // argument, and that call places the content inside the card; flags is passed as 0 in this
        // call.
        TorrentItemContent(
            title = title,
            flags = 0,
            downloadLabel = size,
            upLabel = seeds,
            downLabel = leeches,
            magnetLabel = magnetName,
        )(this)
    }
}

/**
 * Puts an icon and a small body-text label side by side in one vertically centred row. The icon
 * has no content description, so only the label is read out.
 */
@Composable
fun IconWithText(modifier: Modifier = Modifier, icon: ImageVector, label: String, tint: Color) {
    Row(
        modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = tint,
        )
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
