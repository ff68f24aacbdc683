/*
 * Navigates to the movie details screen, carrying the movie id and IMDb id as query parameters.
 */
package home.navigation

import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.ScreenNames

class MovieImdbNavigator(private val navController: NavHostController) : (String?, String?) -> Unit {
    override fun invoke(movieId: String?, imdbId: String?) {
        // A null id becomes an empty value, so (null, "abc") yields ?movieId=&imdbId=abc after the
        // route.
        navController.navigate(
            StringBuilder().append(ScreenNames.MovieDetails().route).append("?")
                .append("movieId=${movieId ?: ""}")
                .append("&imdbId=${imdbId ?: ""}")
                .toString()
        )
    }
}
