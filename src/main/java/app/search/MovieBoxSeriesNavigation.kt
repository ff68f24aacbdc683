/*
 * Click handler for MovieBox series: it logs the id, then opens TV show details with movieId 0 and
 * that id, sending no imdbId or movieBlastId.
 */
package app.search

import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.ScreenNames
import timber.log.Timber

class MovieBoxSeriesNavigation(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(movieBoxId: String) {
        Timber.i("MovieBox Series clicked: " + movieBoxId)
        this.navController.navigate(
            ScreenNames.TvShowDetails().route + "?movieId=0" + "&movieBoxId=" + movieBoxId
        )
    }
}
