package app.animedetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.welrevex.core.data.model.anime.HiAnimeDetails

/**
 * Adapts AnimeHeader to a no-argument composable; seasonsInfo becomes hasSeasons, which
 * the scaffold computes as seasons.size > 1.
 */
internal class EpisodesTabComposable(
    val animeDetails: HiAnimeDetails,
    val episodeCount: Int,
    val seasonsInfo: Boolean,
    val modifier: Modifier,
    val flags: Int
) {
    @Composable
    operator fun invoke() {
        AnimeHeader(
            animeDetails = animeDetails,
            currentSeasonEpisodeCount = episodeCount,
            hasSeasons = seasonsInfo,
            modifier = modifier
        )
    }
}
