package app.search

import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.stremio.StremioMovieMetadata
import home.navigation.MovieImdbNavigator

/**
 * Composable content for the movie search section.
 */
@Composable
private fun InvokeMovieSearchContent(
    query: String,
    pagingItems: LazyPagingItems<MovieResponse.Result>,
    allGenres: List<StremioMovieMetadata>,
    allYears: List<MovieResponse.Result>,
    filteredMovies: List<MovieResponse.Result>,
    isSearching: Boolean,
    onMovieClick: MovieImdbNavigator,
    onMovieBlastClick: MovieBlastCallback,
    onMovieBoxClick: MovieBoxIdCallback,
    filtersEnabled: Boolean
) = MovieSearchContent(query, pagingItems, allGenres, allYears, filteredMovies, isSearching, onMovieClick, onMovieBlastClick, onMovieBoxClick, filtersEnabled)
