/*
 * Handles a movie tap by routing to whichever id the result carries.
 */
package app.search

import com.welrevex.core.data.model.movie.MovieResponse

class MovieClickAction(val result: MovieResponse.Result, val onBoxIdClick: (String) -> Unit, val onBlastIdClick: (Int) -> Unit) :
    () -> Unit {
    override fun invoke() {
        // movieBoxId wins when both ids are set; with neither, the tap does nothing.
        if (result.movieBoxId != null) {
            onBoxIdClick(result.movieBoxId!!)
        } else if (result.movieBlastId != null) {
            onBlastIdClick(result.movieBlastId!!)
        }
    }
}
