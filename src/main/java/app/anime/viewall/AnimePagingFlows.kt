/*
 * Builds Paging flows for the anime "view all" lists. Each function wraps a Pager over the shared
 * config whose factory makes an AnimePagingSource, passing only the repositories that list reads
 * and null for the rest.
 */
package app.anime.viewall

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.stream.AnimeRepository
import app.stream.HiAnimeRepository
import app.stream.Repository
import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.torrvilla.ui.anime.viewall.AnimeSectionEnum
import kotlinx.coroutines.flow.Flow

/** The paged "view all" lists: pages of 20 from [AnimePagingSource], keyed by page number. */
private val animePagingConfig = PagingConfig(pageSize = 20, enablePlaceholders = false)

/** GarneTix's index (the TOP_RATED row). */
fun Repository.Companion.getTopRatedFlow(context: Context): Flow<PagingData<HiAnimeItem>> {
    // One HiAnimeRepository and one GarneTix repository are made per call and shared by every
    // paging source this Pager creates.
    val hiAnimeRepository = HiAnimeRepository()
    val garneTixRepository = Repository.getInstance(context)
    // Pager calls this factory again whenever the data is invalidated, so each refresh starts a
    // new paging source over the same repositories.
    return Pager(animePagingConfig) {
        AnimePagingSource(hiAnimeRepository, garneTixRepository, null, AnimeTypes.TOP_RATED)
    }.flow
}

/** One AnimeWorld section. */
fun AnimeRepository.Companion.getAnimesBySectionFlow(section: AnimeSectionEnum): Flow<PagingData<HiAnimeItem>> {
    // The AnimeWorld list needs no context; the section's type is the list type the source loads.
    val hiAnimeRepository = HiAnimeRepository()
    return Pager(animePagingConfig) {
        AnimePagingSource(hiAnimeRepository, null, AnimeRepository.getInstance(), section.type)
    }.flow
}

/** One HiAnime list. */
fun HiAnimeRepository.getAnimesFlowPaged(type: AnimeTypes): Flow<PagingData<HiAnimeItem>> =
    Pager(animePagingConfig) { AnimePagingSource(this, null, null, type) }.flow
