package app.stream

import com.welrevex.core.data.model.movie.MovieResponse

/** The MovieBlast series home rows: latest (featured), recommended and popular series. */
data class SeriesHomeData(
    val featured: List<MovieResponse.Result>,
    val recommended: List<MovieResponse.Result>,
    val popular: List<MovieResponse.Result>
)
