/*
 * Draws a season's name in the body-medium text style, tinted from the theme text palette.
 */
package app.animedetails

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.anime.model.SeasonInfo
import theme.shade as paletteShade
import theme.ColorPalette as ThemeColors

internal class EpisodeTitleComposable(
    val episode: SeasonInfo,
    val isSelectedProvider: Boolean
) {
    @Composable
    operator fun invoke() {
        Text(
            text = episode.seasonName,
            color = paletteShade(
                ThemeColors.textPalette,
                if (isSelectedProvider) 900 else 50
            ),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
