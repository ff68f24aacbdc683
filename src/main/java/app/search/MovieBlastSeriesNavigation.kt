/*
 * Click handler for MovieBlast series: it logs the id, then opens the TV show details route with
 * movieId 0, an empty imdbId and that MovieBlast id.
 */
package app.search

import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.ScreenNames
import timber.log.Timber

class MovieBlastSeriesNavigation(private val navController: NavHostController) : (Int) -> Unit {
    override fun invoke(movieBlastId: Int) {
        Timber.i("MovieBlast Series clicked: " + movieBlastId)
        this.navController.navigate(
            ScreenNames.TvShowDetails().route + "?movieId=0&imdbId=&movieBlastId=" + movieBlastId
        )
    }
}
