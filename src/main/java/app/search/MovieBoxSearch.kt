/*
 * Searches MovieBox for the query, splits the subjects by their isMovie and isSeries flags and
 * maps each into the shared movie or TV result model. A display title, a bracketed tag and a
 * numeric rating are derived from the raw fields. Both lists are replaced on success and emptied
 * on failure, and the loading flag is cleared afterwards.
 */
package app.search

import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import timber.log.Timber

/**
 * MovieBox search: fetches results from the repository, then filters and separates
 * into movies and TV series groups. Updates [_movieBoxResults] and [_movieBoxSeriesResults].
 */
internal suspend fun UnifiedSearchViewModel.movieBoxSearch(query: String) {
    movieBoxRepository.searchMovies(query).onSuccess { searchResults ->
        // Filter and separate into two groups
        val movies = searchResults.filter { it.isMovie }
        // The flags are checked separately, so a subject with neither flag is dropped.
        val series = searchResults.filter { it.isSeries }

        // Process movies
        val mappedMovies = movies.map { subject ->
            val title = subject.title ?: ""
            // Takes the text inside the first bracket pair only: "[Hindi] Movie [HD]" gives
            // "Hindi", and a null or bracketless title gives null.
            val providerTag = "\\[([^\\]]+)\\]".toRegex().find(title)?.groupValues?.getOrNull(1)
            // Removes every bracketed part non-greedily and trims only the ends: "[Hindi] Movie
            // [HD]" becomes "Movie", while "A [x] B" keeps the inner double space as "A  B"; a
            // null title stays null.
            val cleanTitle = subject.title?.replace("\\[.*?\\]".toRegex(), "")?.trim()
            val posterUrl = subject.cover?.url
            // imdbRatingValue is text; "7.4" becomes 7.4, while null or unparsable text such as
            // "N/A" becomes 0.0, and this value fills both popularity and voteAverage.
            val rating = subject.imdbRatingValue?.toDoubleOrNull() ?: 0.0
            
            MovieResponse.Result(
                adult = false,
                backdropPath = posterUrl, // MovieBox uses same for poster and backdrop
                genreIds = null,
                id = 0,
                originalLanguage = providerTag, // Using the bracketed tag from the title
                originalTitle = cleanTitle,
                overview = subject.description,
                popularity = rating,
                posterPath = posterUrl,
                releaseDate = subject.releaseDate,
                title = cleanTitle,
                video = false,
                voteAverage = rating,
                voteCount = null,
                imdbId = null,
                movieBoxId = subject.subjectId
            )
        }
        _movieBoxResults.value = mappedMovies
        Timber.d("MovieBox search: ${mappedMovies.size} movies")

        // Process TV series
        val mappedSeries = series.map { subject ->
            val title = subject.title ?: ""
            val providerTag = "\\[([^\\]]+)\\]".toRegex().find(title)?.groupValues?.getOrNull(1)
            val cleanTitle = subject.title?.replace("\\[.*?\\]".toRegex(), "")?.trim()
            val posterUrl = subject.cover?.url
            val rating = subject.imdbRatingValue?.toDoubleOrNull() ?: 0.0
            
            // Series use the same title, tag, poster and rating derivation as movies, with
            // releaseDate moved into firstAirDate.
            TvShowResponse.Result(
                adult = false,
                backdropPath = posterUrl,
                firstAirDate = subject.releaseDate,
                genreIds = null,
                id = 0, // MovieBox uses string subjectId, not int ID
                name = cleanTitle,
                originCountry = null,
                originalLanguage = providerTag, // Using the bracketed tag from the title
                originalName = cleanTitle,
                overview = subject.description,
                popularity = rating,
                posterPath = posterUrl,
                voteAverage = rating,
                voteCount = null,
                movieBoxId = subject.subjectId
            )
        }
        _movieBoxSeriesResults.value = mappedSeries
        Timber.d("MovieBox search: ${mappedSeries.size} series")
    }.onFailure { error ->
        Timber.e("MovieBox search failed: ${error.message}")
        _movieBoxResults.value = emptyList()
        _movieBoxSeriesResults.value = emptyList()
    }
    _isLoading.value = false
}
