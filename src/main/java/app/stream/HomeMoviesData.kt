package app.stream

import com.welrevex.core.data.model.movie.MovieResponse

/** The MovieBlast movie home rows: featured, trending and latest movies. */
data class HomeMoviesData(
    val featured: List<MovieResponse.Result>,
    val trending: List<MovieResponse.Result>,
    val latestMovies: List<MovieResponse.Result>
)
