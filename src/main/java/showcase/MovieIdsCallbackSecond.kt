/*
 * Same id forwarding as MovieIdsCallback, with id turned into a string and every value null for a
 * null movie; used by the plain button on non-current pages.
 */
package showcase

import com.welrevex.core.data.model.movie.MovieResponse

class MovieIdsCallbackSecond(
    private val callback: showcaseComponentMovieCallbackParameter,
    private val movie: MovieResponse.Result?
) : () -> Unit {
    override fun invoke() {
        callback(
            movie?.id?.toString(),
            movie?.imdbId,
            movie?.movieBlastId,
            movie?.movieBoxId
        )
    }
}
