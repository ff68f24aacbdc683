/*
 * Renders a single-line top-bar title from a state holding AnimeDetailsUiState. It shows the
 * loaded anime's title, or "Anime Details" until details exist, and cuts long titles with an
 * ellipsis.
 */
package app.animedetails

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextOverflow
import theme.ColorPalette
import theme.ThemeColors

class AnimeDetailsTitle(private val state: State<*>) {
    @Composable
    operator fun invoke() {
        // The constructor accepts State<*>, so the cast throws at runtime if the state holds any
        // other type.
        Text(
            (state.value as AnimeDetailsUiState).animeDetails?.title ?: "Anime Details",
            color = ThemeColors.shade(ColorPalette.base, 50),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium
        )
    }

}
