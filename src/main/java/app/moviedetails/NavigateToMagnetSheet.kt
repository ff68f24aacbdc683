package app.moviedetails

import android.net.Uri
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.welrevex.torrvilla.model.ScreenNames
import com.welrevex.torrvilla.model.movieDetails.MovieDetailsModel

/**
 * Opens the magnet sheet with imdbId as it stands and query encoded; a movie has no season or
 * episode, so both go as 0 with isTvSeries=false.
 */
internal class NavigateToMagnetSheet(
    private val navController: NavController,
    private val detailsState: State<MovieDetailsModel>,
) : Function0<Unit> {
    override fun invoke() {
        val builder = StringBuilder()
        builder.append(ScreenNames.MagnetBottomSheet().route)
        builder.append("?imdbId=")
        builder.append(this.detailsState.value.imdbId)
        builder.append("&query=")
        // Takes query straight from the model, not built here.
        builder.append(Uri.encode(this.detailsState.value.query))
        builder.append("&seasonNumber=0&episodeNumber=0&isTvSeries=false&tmdbId=" + this.detailsState.value.tmdbId)
        this.navController.navigate(route = builder.toString())
    }
}
