/*
 * Handles an episode click by building the VelviDex bottom-sheet route and navigating to it.
 * Title, cover and selected season come from the current UI state, while source, animeId and
 * animeHrefId come from the view model. Only the title and cover are URL-encoded; every other
 * value is appended as it is.
 */
package app.animedetails

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.welrevex.core.data.model.anime.HiAnimeDetails
import com.welrevex.torrvilla.model.ScreenNames
import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class NavigateToVelviDex(
    private val state: State<AnimeDetailsUiState>,
    private val navController: NavHostController,
    private val viewModel: AnimeDetailsViewModel
) : Function1<HiAnimeDetails.Episode, Unit> {
    override fun invoke(episode: HiAnimeDetails.Episode) {
        // A missing title or cover becomes an empty argument rather than failing, so with no
        // details loaded the route contains "contentTitle=&posterPath=".
        val encodedTitle =
            URLEncoder.encode(state.value.animeDetails?.title ?: "", StandardCharsets.UTF_8.toString())
        val encodedPoster =
            URLEncoder.encode(state.value.animeDetails?.coverImage ?: "", StandardCharsets.UTF_8.toString())
        val navRoute = buildString {
            append(ScreenNames.VelviDexBottomSheet().route)
            append("?episodeId=")
            append(episode.id)
            append("&animeSource=")
            append(viewModel.getSource().value)
            append("&contentTitle=")
            append(encodedTitle)
            append("&posterPath=")
            append(encodedPoster)
            append("&seasonNumber=")
            append(state.value.selectedSeason)
            append("&episodeNumber=")
            // A null episode number likewise yields an empty "episodeNumber=" argument.
            append(episode.number ?: "")
            append("&animeId=")
            append(viewModel.animeId)
            append("&animeHrefId=")
            append(viewModel.animeHrefId)
        }
        navController.navigate(navRoute)
    }
}

/** An episode row's click: opens that episode's VelviDex sheet. */
typealias EpisodeClickHandler = NavigateToVelviDex
