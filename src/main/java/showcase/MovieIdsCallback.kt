/*
 * Turns a nullable movie into a no-argument action that passes its id as a string plus three other
 * ids to the callback, each null when movie is null; used for the poster card click.
 */
package showcase

import com.welrevex.core.data.model.movie.MovieResponse

class MovieIdsCallback(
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
