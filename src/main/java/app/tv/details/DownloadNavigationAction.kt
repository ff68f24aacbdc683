/*
 * Starts the download flow for the selected season. When invoked, it reads the current details
 * state, resolves a season number and name, builds the episodes bottom-sheet route with query
 * arguments, and navigates to it. The seasons list is used first and movieBlastSeasons second. If
 * both are empty, nothing happens.
 */
package app.tv.details

import android.net.Uri
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.welrevex.torrvilla.model.ScreenNames
import com.welrevex.torrvilla.model.tvDetails.TvShowDetailsModel
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import kotlin.jvm.internal.Lambda

class DownloadNavigationAction(
    private val uiState: State<TvShowDetailsModel>,
    private val navController: NavController,
    private val viewModel: TvShowDetailsViewModel
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val state = uiState.value

        val seasonNumber: Int
        val seasonName: String

        // The bounds check guards selectedSeason. For example, index 3 with three seasons skips to
        // the movieBlastSeasons branch.
        if (state.seasons.isNotEmpty() && state.selectedSeason < state.seasons.size) {
            val season = state.seasons[state.selectedSeason]
            seasonNumber = season.seasonNumber ?: 1
            seasonName = season.name ?: "Season $seasonNumber"
        } else if (state.movieBlastSeasons.isNotEmpty()) {
            // getOrNull tolerates an out-of-range index, so in that case the route falls back to
            // season 1.
            val season = state.movieBlastSeasons.getOrNull(state.selectedSeason)
            seasonNumber = season?.seasonNumber ?: 1
            seasonName = "Season $seasonNumber"
        } else {
            // With no season data at all, the click leaves the current screen as it is.
            return
        }

        val route = buildString {
            append(ScreenNames.TvEpisodesBottomSheet().route)
            append("?tvShowId=${state.tvShowId}")
            append("&seasonNumber=$seasonNumber")
            // Free-text values are URI-encoded so that spaces or '&' in titles cannot break the
            // query string.
            append("&seasonName=${Uri.encode(seasonName)}")
            append("&contentTitle=${Uri.encode(state.name)}")
            append("&posterPath=${Uri.encode(state.posterPath)}")

            // The episode number is added only when the view model reports one to resume from.
            viewModel.getResumeEpisodeNumber()?.let { epNum ->
                append("&episodeNumber=${epNum.toInt()}")
            }

            state.movieBlastId?.let { append("&movieBlastId=$it") }
            state.movieBoxId?.let { append("&movieBoxId=$it") }

            append("&downloadMode=true")
        }

        navController.navigate(route)
    }
}
