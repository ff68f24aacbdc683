/*
 * Renders one network's name as padded medium body text in the on-surface color passed through
 * withAlpha(50).
 */
package app.tv.details

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welrevex.core.data.model.tv.TvShowDetails
import theme.ColorPalette
import theme.withAlpha

@Composable
fun NetworkNameContent(network: TvShowDetails.Network) {
    // A null name falls back to an empty string, and the 12dp by 8dp padding is applied either
    // way.
    val name = network.name
    Text(
        text = name ?: "",
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        color = ColorPalette.onSurface.withAlpha(50),
        style = MaterialTheme.typography.bodyMedium
    )
}
