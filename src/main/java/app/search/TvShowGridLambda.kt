package app.search

import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.welrevex.core.data.model.tv.TvShowResponse

/**
 * Composable content for the TV show search section.
 */
@Composable
private fun InvokeTvShowSearchContent(
    query: String,
    pagingItems: LazyPagingItems<TvShowResponse.Result>,
    allGenres: List<TvShowResponse.Result>,
    allYears: List<TvShowResponse.Result>,
    filteredTvShows: List<TvShowResponse.Result>,
    isSearching: Boolean,
    onTvShowClick: TvShowClickCallback,
    onTvShowBlastClick: TvShowBlastCallback,
    onTvShowBoxClick: TvShowBoxIdCallback,
    filtersEnabled: Boolean
) = TvShowSearchContent(query, pagingItems, allGenres, allYears, filteredTvShows, isSearching, onTvShowClick, onTvShowBlastClick, onTvShowBoxClick, filtersEnabled)
