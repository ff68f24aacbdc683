/*
 * Draws the season button's label: a play icon plus Stream Episodes in the accent color when
 * streamable, otherwise only View Episodes in the muted color.
 */
package app.tv.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ColorPalette
import theme.withAlpha

@Composable
fun StreamLabelContent(streamable: Boolean) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (streamable) {
            // contentDescription is null, so accessibility services read only the text beside the
            // icon.
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = ColorPalette.accent.withAlpha(400)
            )
            // The 4dp spacer exists only with the icon, so the non-streamable label starts flush
            // at the row's start.
            Spacer(modifier = Modifier.width(4.dp))
        }
        // Both branches pass through withAlpha(400), so only the base color differs between the
        // two states.
        Text(
            text = if (streamable) "Stream Episodes" else "View Episodes",
            color = (if (streamable) ColorPalette.accent else ColorPalette.muted).withAlpha(400),
            style = MaterialTheme.typography.labelLarge
        )
    }
}
