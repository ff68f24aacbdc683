/*
 * Renders one category section of a lazy list: a header with the category title and a button, then
 * a horizontal row of cards for that category's items. The rowKind value drives every branch:
 * which model mediaState is cast to, which type enum each category is cast to, the button label
 * and which row builder gets the items. The click handler is stored without a type and cast to the
 * shape that builder expects. A category with no items emits nothing.
 */
package app.anime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import theme.ColorPalette.neutral as BaseColor
import showcase.ShowCaseRowItems as PosterRowContent
import theme.AppTypography as Typography
import app.tvshow.LazyRowItems as TvRowContent
import theme.shade as adjustColor
import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.core.data.model.tv.TvShowTypes
import com.welrevex.torrvilla.model.AnimeModel
import com.welrevex.torrvilla.model.ShowCaseModel
import com.welrevex.torrvilla.model.TvShowModel

/**
 * types is indexed by the index passed to invoke, so it needs an entry for every index the list
 * asks for. Each entry must be the enum that matches rowKind, and mediaState must hold the
 * matching model, or the casts throw ClassCastException.
 */
class CategoryRowContent(
    private val types: List<Any>,
    private val mediaState: State<Any>,
    private val onTypeClick: (Any) -> Unit,
    private val onItemClick: Function<Unit>,
    // 0 = anime, 1 = movies, anything else = TV shows
    private val rowKind: Int = 0
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val type = types[index]
        val list: List<Any> = when (rowKind) {
            // A category missing from the map falls back to an empty list, so it ends at the
            // emptiness check below instead of throwing.
            0 -> (mediaState.value as AnimeModel).animeList[type as AnimeTypes]
                ?: emptyList<HiAnimeItem>()
            1 -> (mediaState.value as ShowCaseModel).movieList[type as MovieTypes]
                ?: emptyList<MovieResponse.Result>()
            else -> (mediaState.value as TvShowModel).tvShowList[type as TvShowTypes]
                ?: emptyList<TvShowResponse.Result>()
        }
        // Returning here skips the header as well, so an empty category takes no space in the
        // list.
        if (list.isEmpty()) return

        val typeValue = when (rowKind) {
            0 -> (type as AnimeTypes).value
            1 -> (type as MovieTypes).value
            else -> (type as TvShowTypes).value
        }
        // Splits on underscores and uppercases only the first letter of each word, so "top_airing"
        // becomes "Top Airing" and later letters keep their case.
        val title = typeValue.split("_").joinToString(" ") { word -> word.replaceFirstChar { it.uppercase() } }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    modifier = Modifier.padding(10.dp),
                    color = adjustColor(BaseColor, 50),
                    style = Typography.headlineSmall
                )
                // Keyed on the handler and the category, so recomposition reuses the same lambda
                // until either one changes.
                TextButton(onClick = remember(onTypeClick, type) { { onTypeClick(type) } }) {
                    when (rowKind) {
                        0 -> Text(text = "More")
                        1 -> Text(text = "Movies")
                        else -> Text(text = "TV Shows")
                    }
                }
            }

            // Generic list casts are erased and are not checked here. The function-type casts do
            // check arity, so a handler with the wrong parameter count throws as soon as its
            // branch runs.
            LazyRow(
                content = when (rowKind) {
                    // Only the anime builder also gets the category itself. The other two builders
                    // get just the items and the handler.
                    0 -> {
                        @Suppress("UNCHECKED_CAST")
                        AnimeTypeRowsContent(
                            items = list as List<HiAnimeItem>,
                            types = type as AnimeTypes,
                            onItemClick = onItemClick as (Any?, Any?, Any?) -> Unit
                        )
                    }
                    // Movie rows expect a four-argument handler, the same shape as TV rows.
                    1 -> {
                        @Suppress("UNCHECKED_CAST")
                        PosterRowContent(
                            movies = list as List<MovieResponse.Result>,
                            clickHandler = onItemClick as (String?, String?, Int?, String?) -> Unit,
                        )
                    }
                    else -> {
                        @Suppress("UNCHECKED_CAST")
                        TvRowContent(
                            items = list as List<TvShowResponse.Result>,
                            onItemClick = onItemClick as (String?, String?, Int?, String?) -> Unit,
                        )
                    }
                }
            )
        }
    }
}
