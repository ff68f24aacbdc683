/*
 * Forwards every argument unchanged to MovieBlastSection, with clickHandler passed as onMovieClick
 * and selectHandler as onMovieSelect; a null movies list is passed through as it is.
 */
package showcase

import androidx.compose.runtime.Composable
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.movie.MovieTypes

/**
 * Displays a MovieBlast movie list section within the ShowCase UI.
 */
@Composable
fun ShowCaseSectionContent(
    title: String,
    movies: List<MovieResponse.Result>?,
    movieType: MovieTypes,
    clickHandler: showcaseComponentMovieCallbackParameter,
    selectHandler: (MovieTypes) -> Unit
) {
    MovieBlastSection(
        title = title,
        movies = movies,
        movieType = movieType,
        onMovieClick = clickHandler,
        onMovieSelect = selectHandler
    )
}
