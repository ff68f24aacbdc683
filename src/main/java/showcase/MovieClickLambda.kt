/*
 * Wraps one movie as a no-argument click handler that passes its id as a string, with null kept as
 * null, plus its other three ids to onMovieSelected.
 */
package showcase

import com.welrevex.core.data.model.movie.MovieResponse

internal class MovieClickLambda(
    private val onMovieSelected: (movieId: String?, imdbId: String?, movieBlastId: Int?, movieBoxId: String?) -> Unit,
    private val movie: MovieResponse.Result,
) : () -> Unit {
    override fun invoke() {
        onMovieSelected(
            movie.id?.toString(),
            movie.imdbId,
            movie.movieBlastId,
            movie.movieBoxId,
        )
    }
}
