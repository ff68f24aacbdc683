/*
 * Supplies pages of movies to the Paging library for two supported movie types, keyed by 1-based
 * page number. load picks the repository call by type and maps its Result to a Page or Error.
 */
package app.stream

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.welrevex.core.data.model.movie.MovieResponse.Result as MovieDto2
import com.welrevex.core.data.model.movie.MovieTypes

import timber.log.Timber

 class MoviePagingSource2(
    private val movieType: MovieTypes,
    private val repository: MovieBlastRepository
) : PagingSource<Int, MovieDto2>() {
    override fun getRefreshKey(state: PagingState<Int, MovieDto2>): Int? {
        // Rebuilds the anchor's page key from its neighbour: prevKey plus one, else nextKey minus
        // one. For example, prevKey 3 gives 4. With no anchor it returns null.
        return state.anchorPosition?.let {
            state.closestPageToPosition(it)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(it)?.nextKey?.minus(1)
        }
    }
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MovieDto2> {
        // A null key marks the first load, which starts at page 1.
        val page = params.key ?: 1

        Timber.d("MovieBlastPagingSource: Loading page $page for $movieType")

        return try {
            val result = when (movieType) {
                MovieTypes.MB_LATEST_MOVIES -> repository.fetchLatestMovies(page)
                MovieTypes.MB_TRENDING -> repository.fetchTrendingMovies(page)
                else -> {
                    Timber.e("MovieBlastPagingSource: Unsupported movie type: $movieType")
                    // Other types end the load at once with an Error, before any repository call.
                    return LoadResult.Error(IllegalArgumentException("Unsupported MovieBlast type: $movieType"))
                }
            }

            // Missing results or totalPages default to empty and 1. With totalPages 5, page 4 gets
            // nextKey 5 and page 5 gets null. An empty page also stops paging.
            result.fold(
                onSuccess = { response ->
                    val movies = response.results ?: emptyList()
                    val totalPages = response.totalPages ?: 1

                    Timber.d("MovieBlastPagingSource: Loaded ${movies.size} items, page $page of $totalPages")

                    LoadResult.Page(
                        data = movies,
                        prevKey = if (page == 1) null else page - 1,
                        nextKey = if (page < totalPages && movies.isNotEmpty()) page + 1 else null
                    )
                },
                onFailure = { error ->
                    Timber.e(error, "MovieBlastPagingSource: Failed to load page $page")
                    LoadResult.Error(error)
                }
            )
        } catch (e: Exception) {
            Timber.e(e, "MovieBlastPagingSource: Exception loading page $page")
            LoadResult.Error(e)
        }
    }

}
