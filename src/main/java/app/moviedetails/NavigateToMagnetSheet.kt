package app.moviedetails

import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.welrevex.torrvilla.model.ScreenNames
import com.welrevex.torrvilla.model.movieDetails.MovieDetailsModel

/**
 * Opens the magnet sheet with imdbId and query appended as they stand.
 */
internal class NavigateToMagnetSheet(
    private val navController: NavController,
    private val detailsState: State<MovieDetailsModel>,
) : Function0<Unit> {
    override fun invoke() {
        val builder = StringBuilder()
        builder.append(ScreenNames.MagnetBottomSheet().route)
        builder.append("?imdbId=")
        builder.append((this.detailsState.value as MovieDetailsModel).imdbId)
        builder.append("&query=")
        // Takes query straight from the model, not built here.
        builder.append((this.detailsState.value as MovieDetailsModel).query)
        this.navController.navigate(route = builder.toString())
    }
}
