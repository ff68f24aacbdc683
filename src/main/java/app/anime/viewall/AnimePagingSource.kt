/*
 * Supplies pages of anime items to Paging for a view-all list. load turns the requested key into a
 * page number and picks a repository call by the position of animeType in its enum. It then
 * converts the returned Result into a Page or an Error. getRefreshKey picks the page to reload
 * around the current scroll anchor. The two nullable repositories matter only to the branches that
 * use them, and a missing one yields a failed Result rather than a throw.
 */
package app.anime.viewall

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.core.data.model.anime.HiAnimeItem
import util.PagingHelper
import app.stream.Repository as AnimeOnsenRepository
import app.stream.AnimeRepository as AnimeWorldRepository
import app.stream.HiAnimeRepository
import timber.log.Timber

/**
 * 动漫“查看全部”列表的分页源，按 [animeType] 选择加载方式。
 */
class AnimePagingSource(
    private val hiAnimeRepository: HiAnimeRepository,
    private val garneTixRepository: AnimeOnsenRepository?,
    private val animeWorldRepository: AnimeWorldRepository?,
    private val animeType: AnimeTypes
) : PagingSource<Int, HiAnimeItem>() {

    /**
     * Recovers the anchor page's own number from its neighbours: prevKey 2 gives 3, and a first
     * page has no prevKey, so nextKey 2 gives 1. With no anchor the result is null, and the
     * refresh then starts from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, HiAnimeItem>): Int? = state.anchorPosition?.let { anchor ->
        state.closestPageToPosition(anchor)?.prevKey?.plus(1)
            ?: state.closestPageToPosition(anchor)?.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HiAnimeItem> {
        // Pages are numbered from 1, and a null key (initial load or null refresh key) starts at
        // 1.
        val page = params.key ?: 1
        return try {
            // 按 AnimeTypes 的序号选择加载方式
            val result: Result<List<HiAnimeItem>> = when (animeType.ordinal) {
                // Branches match the enum's ordinal, so reordering or inserting AnimeTypes
                // constants changes which call each type uses.
                0 -> hiAnimeRepository.fetchPage(page)
                // The home page's trending row is the whole list: one page, then an empty one.
                3 -> if (page == 1) hiAnimeRepository.fetchLatest() else Result.success(emptyList())
                2 -> hiAnimeRepository.fetchByIndex(page)
                4 -> hiAnimeRepository.fetchRecent(page)
                // Ordinals 1 and 5 to 8 go through the helper methods below, which return a
                // failure without calling anything when their repository is null.
                1 -> loadOnsenPage(page)
                5 -> loadWorldSearchPage(page)
                6 -> loadWorldLatestPage(page)
                7 -> loadWorldTopPage(page)
                8 -> loadWorldPopularPage(page)
                else -> throw NoWhenBranchMatchedException()
            }
            // A success of any size becomes a page, with prevKey null only on page 1. An empty
            // list sets nextKey to null, which ends appending. For example, ordinal 3 at page 2
            // gets an empty success, so the list stops after one page. A failed Result is logged
            // and becomes LoadResult.Error.
            result.fold(
                onSuccess = { items ->
                    LoadResult.Page(
                        data = items,
                        prevKey = if (page == 1) null else page - 1,
                        nextKey = if (items.isNotEmpty()) page + 1 else null
                    )
                },
                onFailure = { err ->
                    Timber.e(err)
                    LoadResult.Error(err)
                }
            )
        } catch (e: Exception) {
            // Catches anything thrown while loading, including the NoWhenBranchMatchedException
            // for an ordinal above 8, and reports it the same way as a failed Result.
            Timber.e(e)
            LoadResult.Error(e)
        }
    }

    // ── GarneTix ─────────────────────────────────────────────────────────
    suspend fun loadOnsenPage(page: Int): Result<List<HiAnimeItem>> {
        // Asks for 20 items per page regardless of params.loadSize, then converts the loaded
        // records to HiAnimeItem with PagingHelper.
        val repo = garneTixRepository
            ?: return Result.failure(IllegalStateException("GarneTix repository not initialized"))
        return repo.loadPage(page, 20).map { PagingHelper.toHiAnimeItems(it) }
    }

    // ── AnimeWorld ─────────────────────────────────────────────────────────
    suspend fun loadWorldLatestPage(page: Int): Result<List<HiAnimeItem>> {
        // Passes the page number straight through and returns the repository's Result as is, since
        // it already holds HiAnimeItem.
        val repo = animeWorldRepository
            ?: return Result.failure(IllegalStateException("AnimeWorld repository not initialized"))
        return repo.fetchEpisodes(page)
    }

    /**
     * Same shape as the other AnimeWorld loaders, but backed by fetchServers.
     */
    suspend fun loadWorldSearchPage(page: Int): Result<List<HiAnimeItem>> {
        val repo = animeWorldRepository
            ?: return Result.failure(IllegalStateException("AnimeWorld repository not initialized"))
        return repo.fetchServers(page)
    }

    suspend fun loadWorldTopPage(page: Int): Result<List<HiAnimeItem>> {
        val repo = animeWorldRepository
            ?: return Result.failure(IllegalStateException("AnimeWorld repository not initialized"))
        return repo.fetchTopAnime(page)
    }

    suspend fun loadWorldPopularPage(page: Int): Result<List<HiAnimeItem>> {
        val repo = animeWorldRepository
            ?: return Result.failure(IllegalStateException("AnimeWorld repository not initialized"))
        return repo.fetchEpisodeSources(page)
    }
}
