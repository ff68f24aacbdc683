package app.search

import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import timber.log.Timber

/**
 * MovieBlast search: fetches results from the repository, then filters and separates
 * into movies and TV series groups. Updates [_movieBlastResults] and [_movieBlastSeriesResults].
 */
internal suspend fun UnifiedSearchViewModel.movieBlastSearch(query: String) {
    // Every mapped item gets id 0 and keeps the source id in tmdb_id. popularity mirrors
    // voteAverage, falling back to 0.0.
    movieBlastRepository.searchMovieBlast(query).onSuccess { searchedItems ->
        // Filter and separate into two groups
        val movies = searchedItems.filter { it.type?.lowercase() == "movie" }
        // Movies match type case-insensitively. Items matching neither filter are dropped, so the
        // log reports both the mapped count and the pre-filter count.
        val series = searchedItems.filter { it.isSeries() }

        // Process movies
        val mappedMovies = movies.map { item ->
            MovieResponse.Result(
                adult = false,
                backdrop_path = item.backdropPath,
                genre_ids = item.genres?.mapNotNull { it.id },
                id = 0,
                original_language = item.originalLanguage,
                original_title = item.title,
                overview = item.overview,
                popularity = item.voteAverage ?: 0.0,
                poster_path = item.posterPath,
                release_date = item.releaseDate ?: item.firstAirDate,
                title = item.title,
                video = false,
                vote_average = item.voteAverage ?: 0.0,
                vote_count = null,
                tmdb_id = item.id
            )
        }
        _movieBlastResults.value = mappedMovies
        Timber.d("MovieBlast search successful with ${mappedMovies.size} movies (filtered from ${searchedItems.size})")

        // Process TV series
        val mappedSeries = series.map { item ->
            TvShowResponse.Result(
                adult = false,
                backdrop_path = item.backdropPath,
                first_air_date = item.firstAirDate,
                genre_ids = item.genres?.mapNotNull { it.id },
                id = 0,
                name = item.title,
                origin_country = null,
                original_language = item.originalLanguage,
                original_name = item.title,
                overview = item.overview,
                popularity = item.voteAverage ?: 0.0,
                poster_path = item.posterPath,
                vote_average = item.voteAverage ?: 0.0,
                tmdb_id = item.id
            )
        }
        _movieBlastSeriesResults.value = mappedSeries
        Timber.d("MovieBlast series search: ${mappedSeries.size} series found")
    }.onFailure { error ->
        Timber.e("MovieBlast search failed: ${error.message}")
        // Both lists are emptied on failure so results from an earlier query are not left on
        // screen.
        _movieBlastResults.value = emptyList()
        _movieBlastSeriesResults.value = emptyList()
    }
    // This runs after either branch, so loading ends whether the search succeeded or failed.
    _isLoading.value = false
}
