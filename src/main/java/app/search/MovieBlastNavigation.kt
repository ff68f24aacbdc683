/*
 * Click handler that opens the movie details route with movieId 0, an empty imdbId and the given
 * MovieBlast id as query parameters.
 */
package app.search

import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.ScreenNames

class MovieBlastNavigation(private val navController: NavHostController) : (Int) -> Unit {
    override fun invoke(movieBlastId: Int) {
        this.navController.navigate(
            ScreenNames.MovieDetails().route + "?movieId=0&imdbId=&movieBlastId=" + movieBlastId
        )
    }
}
