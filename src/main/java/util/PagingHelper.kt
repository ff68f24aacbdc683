package util

import com.welrevex.core.data.model.anime.HiAnimeItem

/** Small list helpers shared by the anime loaders and the anime paging source. */
object PagingHelper {
    /** A copy of [items], so the state never shares the repository's list. */
    fun <T> copyToArrayList(items: List<T>): ArrayList<T> = ArrayList(items)

    /** The anime items of one loaded page, in page order. */
    fun toHiAnimeItems(items: List<*>): List<HiAnimeItem> = items.filterIsInstance<HiAnimeItem>()
}
