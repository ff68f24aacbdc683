/*
 * Sends the query to the MovieBlast repository and publishes two lists, movies and series, through
 * their state holders, replacing whatever an earlier query left there. A failed Result empties
 * both lists instead, and the loading flag is cleared after either branch.
 */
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
    // Every mapped item gets id 0 and keeps the source id in movieBlastId. popularity mirrors
    // voteAverage, falling back to 0.0.
    movieBlastRepository.searchMovieBlast(query).onSuccess { searchedItems ->
        // Filter and separate into two groups
        val movies = searchedItems.filter { it.type?.lowercase() == "movie" }
        // Series are picked by the isSeries flag, not by type, so the two filters are checked
        // separately and an item matching neither is left out of both lists.
        val series = searchedItems.filter { it.isSeries }

        // Process movies
        val mappedMovies = movies.map { item ->
            MovieResponse.Result(
                adult = false,
                backdropPath = item.backdropPath,
                genreIds = item.genres?.mapNotNull { it.id },
                id = 0,
                originalLanguage = item.originalLanguage,
                originalTitle = item.title,
                overview = item.overview,
                popularity = item.voteAverage ?: 0.0,
                posterPath = item.posterPath,
                releaseDate = item.releaseDate ?: item.firstAirDate,
                title = item.title,
                video = false,
                voteAverage = item.voteAverage ?: 0.0,
                voteCount = null,
                imdbId = null,
                movieBlastId = item.id
            )
        }
        _movieBlastResults.value = mappedMovies
        // The movie count is logged against the unfiltered total, so the gap includes both the
        // series and any items that matched neither filter.
        Timber.d("MovieBlast search successful with ${mappedMovies.size} movies (filtered from ${searchedItems.size})")

        // Process TV series
        val mappedSeries = series.map { item ->
            TvShowResponse.Result(
                adult = false,
                backdropPath = item.backdropPath,
                firstAirDate = item.firstAirDate,
                genreIds = item.genres?.mapNotNull { it.id },
                id = 0,
                name = item.title,
                originCountry = null,
                originalLanguage = item.originalLanguage,
                originalName = item.title,
                overview = item.overview,
                popularity = item.voteAverage ?: 0.0,
                posterPath = item.posterPath,
                voteAverage = item.voteAverage ?: 0.0,
                voteCount = null,
                movieBlastId = item.id
            )
        }
        _movieBlastSeriesResults.value = mappedSeries
        Timber.d("MovieBlast series search: ${mappedSeries.size} series found")
    }.onFailure { error ->
        Timber.e("MovieBlast search failed: ${error.message}")
        // Both lists are set empty rather than left as they were, unlike the AnimeWorld path, so a
        // failed query never shows results from the previous one.
        _movieBlastResults.value = emptyList()
        _movieBlastSeriesResults.value = emptyList()
    }
    // Sits after onSuccess/onFailure, so loading ends on either Result outcome.
    _isLoading.value = false
}
