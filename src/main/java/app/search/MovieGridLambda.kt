package app.search

import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.welrevex.core.data.model.movie.MovieResponse

/**
 * Composable content for the movie search section.
 */
@Composable
private fun InvokeMovieSearchContent(
    query: String,
    pagingItems: LazyPagingItems<MovieResponse.Result>?,
    allGenres: List<Genre>,
    allYears: List<String>,
    filteredMovies: List<MovieResponse.Result>?,
    isSearching: Boolean,
    onMovieClick: (String, String) -> Unit,
    onMovieBlastClick: (Int) -> Unit,
    onMovieBoxClick: (String) -> Unit,
    filtersEnabled: Boolean
) = MovieSearchContent(query, pagingItems, allGenres, allYears, filteredMovies, isSearching, onMovieClick, onMovieBlastClick, onMovieBoxClick, filtersEnabled)
