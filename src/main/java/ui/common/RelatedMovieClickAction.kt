/*
 * Click handler that passes the movie's id, converted to a string, to the navigation callback it
 * holds.
 */
package ui.common

import app.moviedetails.NavigateToMovieDetails
import com.welrevex.core.data.model.movie.RelatedMovies

class RelatedMovieClickAction(
    val navigate: NavigateToMovieDetails,
    val movie: RelatedMovies.Result,
) : () -> Unit {
    public override fun invoke() {
        navigate.invoke(movie.id.toString())
    }
}
