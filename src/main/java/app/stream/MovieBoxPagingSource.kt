package app.stream

import androidx.paging.PagingSource
import androidx.paging.PagingState
import timber.log.Timber

/**
 * PagingSource for loading movies from MovieBox API with pagination.
 * Handles page-based loading and provides data to the paging adapter.
 */
class MovieBoxPagingSource(
    private val channel: String,
    private val repository: MovieBoxSource,
) : PagingSource<Int, Any>() {

    /**
     * For example, if the closest page has prevKey 3, refresh at 4. If that page is page 1, its
     * prevKey is null, so nextKey 2 minus 1 gives 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        // Try to find the page key of the closest page to anchorPosition
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        // Start from page 1 if no key is specified
        val page = params.key ?: 1
        
        Timber.d("MovieBoxPagingSource: Loading page $page for channel $channel")
        
        return try {
            // Fetch movies from MovieBox API
            val result = repository.getRankingMovies(channel, page)
            
            // Any non-empty page asks for the next one, so paging ends only when a page comes back
            // empty.
            result.fold(
                onSuccess = { movies ->
                    Timber.d("MovieBoxPagingSource: Loaded ${movies.size} items on page $page")
                    
                    LoadResult.Page(
                        data = movies,
                        prevKey = if (page == 1) null else page - 1,
                        // MovieBox pagination: if we got data, there might be more
                        nextKey = if (movies.isEmpty()) null else page + 1,
                    )
                },
                onFailure = { error ->
                    Timber.e(error, "MovieBoxPagingSource: Failed to load page $page")
                    LoadResult.Error(error)
                }
            )
        } catch (e: Exception) {
            // Catches exceptions that getMovies throws instead of returning a failed Result.
            Timber.e(e, "MovieBoxPagingSource: Exception loading page $page")
            LoadResult.Error(e)
        }
    }
}
