/*
 * Pages movies of one MovieTypes category through TmdbRepository for the Paging library, numbering
 * pages from 1 and prefixing each poster path with the TMDB w500 image base.
 */
package app.stream

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.movie.MovieTypes

class MoviePagingSource(
    private val type: MovieTypes,
    private val repository: TmdbRepository
) : PagingSource<Int, MovieResponse.Result>() {

    /**
     * If the closest page has prevKey 2, the refresh key is 3. On page 1, nextKey 2 minus one
     * gives 1.
     */
    override fun getRefreshKey(state: PagingState<Int, MovieResponse.Result>): Int? {
        // Map the anchor item position to the key of the page holding it
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MovieResponse.Result> {
        val page = params.key ?: 1
        val result = repository.getMovie(type.value, page)

        val error = result.exceptionOrNull()
        if (error != null) {
            // Return the error from the repository
            return LoadResult.Error(error)
        }

        // Reached only on success, since a failed Result has already returned above.
        val response = result.getOrNull()!! as MovieResponse
        // A null posterPath still yields the bare image base URL.
        val movieResults = response.results?.map {
            it.copy(
                posterPath = "https://image.tmdb.org/t/p/w500" + (it.posterPath ?: "")
            )
        } ?: emptyList()
        // Page 3 gets prevKey 2 and nextKey 4. A null or empty result list sets nextKey to null,
        // which ends loading.
        return LoadResult.Page(
            data = movieResults,
            prevKey = if (page == 1) null else page - 1,
            nextKey = if (response.results.isNullOrEmpty()) null else page + 1
        )
    }
}
