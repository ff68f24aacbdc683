/*
 * Pages TMDb TV shows of one type for Paging, using a TmdbRepository from Singletons that is built
 * lazily on first load. Page keys are 1-based page numbers. Each loaded page gets full poster URLs
 * and neighbour keys, and a failed request becomes LoadResult.Error.
 */
package app.stream

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.core.data.model.tv.TvShowTypes

class TvShowPagingSource(
    private val type: TvShowTypes
): PagingSource<Int, TvShowResponse.Result>() {

    private val tmdbClient by lazy { Singletons.tmdbClient() }

    override fun getRefreshKey(state: PagingState<Int, TvShowResponse.Result>): Int? {
        return state.anchorPosition?.let { anchor ->
            val page = state.closestPageToPosition(anchor)
            // Works out the anchor page's own number from a neighbour key. A prevKey of 2 gives 3;
            // with no previous page, a nextKey of 4 gives 3.
            page?.prevKey?.plus(1) ?: page?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TvShowResponse.Result> {
        val currentPage = params.key ?: 1

        return tmdbClient
            .loadTvShow(type.value, currentPage)
            .fold(
                onSuccess = { response ->
                    LoadResult.Page(
                        data = response.results?.map {
                            it.copy(posterPath = "https://image.tmdb.org/t/p/w500${it.posterPath ?: ""}")
                        } ?: emptyList(),
                        prevKey = if (currentPage == 1) null else currentPage - 1,
                        nextKey = if (response.results.isNullOrEmpty()) null else currentPage + 1
                    )
                },
                onFailure = { throwable ->
                    LoadResult.Error(throwable)
                }
            )
    }
}
