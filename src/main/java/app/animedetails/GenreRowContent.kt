/*
 * Emits one lazy-list item per genre of the given details into a LazyListScope, without item keys.
 */
package app.animedetails

import androidx.compose.foundation.lazy.LazyListScope

import app.anime.LazyListLambda

import com.welrevex.core.data.model.anime.HiAnimeDetails

class GenreRowContent(val details: HiAnimeDetails?) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Null details or null genres give an empty list, so no items are emitted.
        val genres = (details)?.genres ?: emptyList()
        return scope.items(
            count = genres.size,
            key = null,
            contentType = LazyListLambda(genres, 4),
            itemContent = { index -> LazyItemContent(genres, 0)(this, index) }
        )
    }
}
