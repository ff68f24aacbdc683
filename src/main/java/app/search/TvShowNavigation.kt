/*
 * Logs the clicked TV show, then opens the TV show details route with the given id as movieId and
 * the imdb value as imdbId.
 */
package app.search

import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.ScreenNames
import timber.log.Timber

class TvShowNavigation(private val navController: NavHostController) : (String, String) -> Unit {
    override fun invoke(tvId: String, imdb: String) {
        Timber.i("TV Show clicked: " + tvId + ", " + imdb)
        this.navController.navigate(
            ScreenNames.TvShowDetails().route + "?movieId=" + tvId + "&imdbId=" + imdb
        )
    }
}
