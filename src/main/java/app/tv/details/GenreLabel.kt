/*
 * Shows one genre's name as small text in the on-surface color passed through withAlpha(50),
 * rendering an empty string when the name is null.
 */
package app.tv.details

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.welrevex.core.data.model.tv.TvShowDetails
import theme.ColorPalette
import theme.withAlpha

@Composable
fun GenreLabel(genre: TvShowDetails.Genre) {
    Text(
        text = genre.name ?: "",
        color = ColorPalette.onSurface.withAlpha(50),
        style = MaterialTheme.typography.bodySmall
    )
}
