/*
 * Builds the route to the episodes bottom sheet for a chosen season and navigates there. As a
 * function object taking tvId, season number, season name and two optional ids, it can be passed
 * to and called by SeasonSelectAction; title and poster are read from the shared details state at
 * call time.
 */
package app.tv.details

import android.net.Uri
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.welrevex.torrvilla.model.ScreenNames
import com.welrevex.torrvilla.model.tvDetails.TvShowDetailsModel
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel

class EpisodesRouteBuilder(
    private val state: State<TvShowDetailsModel>,
    private val navController: NavController,
    private val viewModel: TvShowDetailsViewModel
) : (String, Int, String, Int?, String?) -> Unit {
    override fun invoke(
        tvId: String,
        seasonNumber: Int,
        seasonName: String,
        movieBlastId: Int?,
        movieBoxId: String?
    ) {
        val route = buildString {
            append(ScreenNames.TvEpisodesBottomSheet().route)
            append("?tvShowId=$tvId")
            append("&seasonNumber=$seasonNumber")
            // Free text is passed through Uri.encode so spaces or '&' in a name cannot split the
            // query string.
            append("&seasonName=${Uri.encode(seasonName)}")
            append("&contentTitle=${Uri.encode(state.value.name)}")
            append("&posterPath=${Uri.encode(state.value.posterPath)}")
            // Optional keys are added only when present, e.g. with no resume episode, movieBlastId
            // null and movieBoxId "x", the route ends in &movieBoxId=x alone.
            viewModel.getResumeEpisodeNumber()?.let {
                append("&episodeNumber=$it")
            }
            movieBlastId?.let {
                append("&movieBlastId=$it")
            }
            movieBoxId?.let {
                append("&movieBoxId=$it")
            }
        }
        navController.navigate(route)
    }
}
