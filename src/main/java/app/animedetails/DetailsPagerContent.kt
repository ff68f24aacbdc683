/*
 * Draws the content of one details pager page: the overview tab on page 0 and the episodes tab on
 * page 1. Both tabs read their data from the shared detailsState. The episodes tab sends play
 * clicks through an EpisodeClickHandler and season selection through a DispatchLambda built on the
 * view model.
 */
package app.animedetails

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.util.DispatchLambda
import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel

internal class DetailsPagerContent(
    val detailsState: State<AnimeDetailsUiState>,
    val navController: NavHostController,
    val viewModel: AnimeDetailsViewModel
) {
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int
    ) {
        // An enum entry's ordinal equals its position in entries, so this effectively switches on
        // page itself. A page beyond the DetailsTab count throws, and any other entry draws
        // nothing.
        when (DetailsTab.entries[page].ordinal) {
            0 -> {
                OverviewTab(
                    animeDetails = detailsState.value.animeDetails,
                    onNavigateBack = NavigateToAnimeDetails(navController),
                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    currentSeasonEpisodeCount = detailsState.value.episodes.size,
                    totalSeasons = detailsState.value.seasons.size
                )
            }

            1 -> {
                // The resume episode and season numbers from the view model mark the current
                // episode in the list.
                EpisodesTab(
                    episodesList = detailsState.value.episodes,
                    isLoading = detailsState.value.isLoadingEpisodes,
                    onPlayClick = EpisodeClickHandler(detailsState, navController, viewModel),
                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    seasons = detailsState.value.seasons,
                    selectedSeasonIndex = detailsState.value.selectedSeason,
                    currentEpisodeNumber = viewModel.resumeEpisodeNumber,
                    currentEpisodeIndex = viewModel.resumeSeasonNumber,
                    onSeasonSelected = DispatchLambda(viewModel, 1)
                )
            }

            else -> {
            }
        }
    }
}
