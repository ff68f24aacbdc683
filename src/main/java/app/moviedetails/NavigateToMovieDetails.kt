/*
 * Navigates to the movie details screen for the given id. The id is appended to the route's
 * movieId query parameter exactly as passed, with no encoding.
 */
package app.moviedetails

import androidx.navigation.NavController
import com.welrevex.torrvilla.model.ScreenNames

class NavigateToMovieDetails(private val navController: NavController) : Function1<String, Unit> {
    override fun invoke(
        movieId: String,
    ) {
        val builder = StringBuilder()
        builder.append(ScreenNames.MovieDetails().route)
        builder.append("?movieId=")
        builder.append(movieId)
        this.navController.navigate(route = builder.toString())
    }
}
