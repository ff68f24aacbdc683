/*
 * Adds one lazy-list item per genre, so an empty list adds none.
 */
package app.tv.details

import androidx.compose.foundation.lazy.LazyListScope

import com.welrevex.core.data.model.tv.TvShowDetails

import app.anime.LazyListLambda
import app.animedetails.LazyItemContent

fun LazyListScope.GenreRowBuilder(genres: List<TvShowDetails.Genre>) {
    // A null key makes Compose key each item by its position.
    items(
        count = genres.size,
        key = null,
        contentType = LazyListLambda(genres, 25),
        itemContent = { index -> LazyItemContent(genres, 4)(this, index) }
    )
}
