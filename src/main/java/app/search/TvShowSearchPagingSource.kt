/*
 * Feeds TV show search results for a fixed query to Paging one numbered page at a time, turning a
 * failed repository result or a thrown exception into a logged LoadResult.Error.
 */
package app.search

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.stream.TmdbRepository as TmdbClient
import com.welrevex.core.data.model.tv.TvShowResponse
import timber.log.Timber

class TvShowSearchPagingSource(
    private val repository: TmdbClient,
    private val query: String
) : PagingSource<Int, TvShowResponse.Result>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TvShowResponse.Result> {
        // A null key means the first load, so loading starts at page 1.
        val page = params.key ?: 1
        return try {
            val result = repository.searchTvShows(query = query, page = page)
            val error = result.exceptionOrNull()
            if (error == null) {
                val response = result.getOrThrow()
                // Page 1 has no previous key, and a null or empty result list ends paging by
                // leaving nextKey null.
                LoadResult.Page(
                    data = response.results ?: emptyList(),
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (response.results.isNullOrEmpty()) null else page + 1
                )
            } else {
                Timber.e(error, "Error loading TV show search results")
                LoadResult.Error(error)
            }
        } catch (e: Exception) {
            Timber.e(e, "Error in TV show search paging")
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, TvShowResponse.Result>): Int? {
        // Recovers the anchor page's own key: prevKey 2 gives 3; on page 1, nextKey 2 gives 1;
        // with no anchor the result is null, so the refresh starts from page 1.
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }
}
