/*
 * Pages search results for a fixed query and language straight from TmdbApiService, starting at
 * page 1 and turning any thrown exception into LoadResult.Error.
 */
package app.stream

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.welrevex.core.data.api.TmdbApiService
import com.welrevex.core.data.model.movie.MovieResponse

class MovieSearchPagingSource(
    private val tmdbApi: TmdbApiService,
    private val query: String,
    private val language: String
) : PagingSource<Int, MovieResponse.Result>() {

    /**
     * Returns the key of the page nearest the anchor: prevKey plus one, else nextKey minus one, or
     * null when there is no anchor.
     */
    override fun getRefreshKey(state: PagingState<Int, MovieResponse.Result>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MovieResponse.Result> {
        val page = params.key ?: 1
        return try {
            val response = tmdbApi.searchMovies(query, page, language)
            // Only an empty results list stops paging. Null results yield an empty page with
            // nextKey still page + 1.
            LoadResult.Page(
                data = response.results.orEmpty(),
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (response.results?.isEmpty() == true) null else page + 1
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
