/*
 * Click handler that takes a string MovieBox id and opens the movie details route with movieId 0,
 * a blank imdbId and movieBlastId, and that id.
 */
package app.search

import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.ScreenNames

class MovieBoxNavigation(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(movieBoxId: String) {
        this.navController.navigate(
            ScreenNames.MovieDetails().route + "?movieId=0&imdbId=&movieBlastId=&movieBoxId=" + movieBoxId
        )
    }
}
