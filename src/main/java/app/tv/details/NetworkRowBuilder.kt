/*
 * Adds one lazy-list item per network in the same way as the genre row builder, with its own
 * helper arguments.
 */
package app.tv.details

import androidx.compose.foundation.lazy.LazyListScope

import com.welrevex.core.data.model.tv.TvShowDetails

import app.anime.LazyListLambda
import app.animedetails.LazyItemContent

fun LazyListScope.NetworkRowBuilder(networks: List<TvShowDetails.Network>) {
    // A null key makes Compose key each item by its position.
    items(
        count = networks.size,
        key = null,
        contentType = LazyListLambda(networks, 26),
        itemContent = { index -> LazyItemContent(networks, 5)(this, index) }
    )
}
