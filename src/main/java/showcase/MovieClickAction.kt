/*
 * Binds one movie to the four-id click callback so it can be run with no arguments.
 */
package showcase

import com.welrevex.core.data.model.movie.MovieResponse

private class MovieClickAction(
    private val onMovieClick: (
        tmdbId: String?,
        imdbId: String?,
        mb2Id: Int?,
        mbId: String?
    ) -> Unit,
    private val movie: MovieResponse.Result
) : () -> Unit {
    override fun invoke() {
        onMovieClick(
            movie.id?.toString(),
            movie.imdbId,
            movie.movieBlastId,
            movie.movieBoxId
        )
    }
}
