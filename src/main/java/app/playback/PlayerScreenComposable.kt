/*
 * Holds every argument for one player screen and, when invoked during composition, passes them
 * positionally to StreamingPlayerScreen.
 */
package app.playback

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

internal class PlayerScreenComposable(
    val navController: NavHostController,
    val videoId: String,
    val streamUrl: String,
    val title: String,
    val subtitle: String,
    val tag: String,
    val season: Int?,
    val episode: Int?,
    val imdbId: String,
    val tmdbId: String,
    val name: String,
    val posterUrl: String,
    val backdropUrl: String,
    val overview: String,
    val type: String,
    val modifier: Modifier,
) {
    /**
     * The arguments are positional, so reordering these fields or StreamingPlayerScreen's
     * parameters would compile yet silently swap same-typed strings such as imdbId and tmdbId, or
     * title and subtitle.
     */
    @Composable
    operator fun invoke() {
        // In the order of StreamingPlayerScreen's parameters.
        StreamingPlayerScreen(
            navController,
            videoId,
            streamUrl,
            title,
            subtitle,
            tag,
            season,
            episode,
            imdbId,
            tmdbId,
            name,
            posterUrl,
            backdropUrl,
            overview,
            type,
        )
    }
}
