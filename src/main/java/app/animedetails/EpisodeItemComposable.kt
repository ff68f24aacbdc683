/*
 * Wraps EpisodeItem as a no-argument composable by capturing the episode, selection flag and click
 * handler it forwards on every call.
 */
package app.animedetails

import androidx.compose.runtime.Composable
import com.welrevex.core.data.model.anime.HiAnimeDetails

internal class EpisodeItemComposable(
    val episode: HiAnimeDetails.Episode,
    val isSelectedProvider: Boolean,
    val onClick: EpisodeClickHandler,
    val flags: Int
) {
    @Composable
    operator fun invoke() {
        EpisodeItem(episode, isSelectedProvider, onClick)
    }
}
