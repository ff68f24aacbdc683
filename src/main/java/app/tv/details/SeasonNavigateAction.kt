/*
 * Opens the episodes bottom sheet for the season selected in the details state. The season comes
 * from the main seasons list when the selected index fits there, otherwise from movieBlastSeasons,
 * and nothing happens when both lists are empty. The route has the same shape as the one
 * EpisodesRouteBuilder builds, but every part, ids included, is taken from the state instead of
 * from parameters.
 */
package app.tv.details

import android.net.Uri
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.welrevex.torrvilla.model.ScreenNames
import com.welrevex.torrvilla.model.tvDetails.TvShowDetailsModel
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel

internal class SeasonNavigateAction(
    private val state: State<TvShowDetailsModel>,
    private val navController: NavController,
    private val viewModel: TvShowDetailsViewModel
) : () -> Unit {
    override fun invoke() {
        // One snapshot of the state is taken so all route parts come from the same model.
        val currentState = state.value
        val (seasonNumber, seasonName) = when {
            // Show seasons selected
            currentState.seasons.isNotEmpty() && currentState.selectedSeason < currentState.seasons.size -> {
                val season = currentState.seasons[currentState.selectedSeason]
                (season.seasonNumber ?: 1) to (season.name ?: "Season ${season.seasonNumber ?: 1}")
            }
            // Movie Blast Seasons Selected
            currentState.movieBlastSeasons.isNotEmpty() -> {
                val season = currentState.movieBlastSeasons.getOrNull(currentState.selectedSeason)
                (season?.seasonNumber ?: 1) to "Season ${season?.seasonNumber ?: 1}"
            }

            else -> return
        }

        val route = buildString {
            append(ScreenNames.TvEpisodesBottomSheet().route)
            append("?tvShowId=${currentState.tvShowId}")
            append("&seasonNumber=$seasonNumber")
            append("&seasonName=${Uri.encode(seasonName)}")
            append("&contentTitle=${Uri.encode(currentState.name)}")
            append("&posterPath=${Uri.encode(currentState.posterPath)}")
            viewModel.getResumeEpisodeNumber()?.let {
                append("&episodeNumber=$it")
            }
            currentState.movieBlastId?.let {
                append("&movieBlastId=$it")
            }
            currentState.movieBoxId?.let {
                append("&movieBoxId=$it")
            }
        }

        navController.navigate(route)
    }
}
