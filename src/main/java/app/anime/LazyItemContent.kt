/*
 * Supplies list-cell renderers that draw the entry at a given index of a list each one holds, for
 * use inside a lazy list. Each invoke reads its list at that index without a bounds check, so the
 * caller must pass an index below the list's size. No click logic runs inline. Each card is given
 * an action object built from its item and the callbacks passed at construction, and that object
 * decides what a click does. The movie and TV cards share one layout: a fixed box holding a poster
 * card, a centered play badge and an optional language tag.
 */
package app.anime

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.search.MovieBlastNavigation as MovieBlastCallback
import app.search.MovieBoxNavigation as MovieBoxIdCallback
import app.search.MovieClickAction
import app.search.MovieBlastSeriesNavigation as TvShowBlastCallback
import app.search.MovieBoxSeriesNavigation as TvShowBoxIdCallback
import app.search.TvShowClickAction
import com.welrevex.core.data.model.anime.AnimeTypes
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.anime.VideoStream
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.torrvilla.model.VelviDexState as StreamsResponseFetchState
import velvidex.NavigateToPlayerAction
import velvidex.StreamItem
import ui.common.CardItem
import theme.ThemeColors
import theme.ColorPalette

/**
 * The AnimeTypes value passed at construction picks one AnimeSource for every card in the list, so
 * one instance serves one category of anime.
 */
class LazyItemContent(
    private val items: List<HiAnimeItem>,
    private val type: AnimeTypes,
    private val onAnimeClick: (String, String, AnimeSource) -> Unit
) : IndexedItemContent {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // List indexing throws IndexOutOfBoundsException when index is negative or not below
        // items.size.
        val anime = items[index]
        // TOP_RATED maps to GARNETIX and the four franchise types to ANIMEWORLD. Every other
        // type, including any added later, falls to HIANIME.
        val source = when (type) {
            AnimeTypes.TOP_RATED -> AnimeSource.GARNETIX
            AnimeTypes.DRAGON_BALL, AnimeTypes.HINDI_DUBBED, AnimeTypes.NARUTO, AnimeTypes.SHINCHAN -> {
               AnimeSource.ANIMEWORLD
            }
            else -> AnimeSource.HIANIME
        }
        // The padding comes after width and height and before clickable, so it sits inside the 150
        // by 230 dp bounds. That leaves a 130 by 210 dp area (150 - 2×10, 230 - 2×10) for the
        // image and for the click target.
        CardItem(
            imageUrl = anime.coverImage,
            title = anime.title,
            titleStyle = MaterialTheme.typography.titleSmall,
            modifier = Modifier
                .width(150.dp)
                .height(230.dp)
                .padding(10.dp)
                .clickable(onClick = AnimeClickAction(
                    onAnimeClick = onAnimeClick,
                    anime = anime,
                    source = source
                ))
        )
    }
}

/**
 * Renders one stream per index. The click action receives the State holder itself rather than its
 * current value, along with the nav controller.
 */
class StreamItemContent(
    private val streams: List<VideoStream>,
    private val navController: NavHostController,
    private val streamsResponseState: State<StreamsResponseFetchState>
) : IndexedItemContent {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // A new NavigateToPlayerAction is built on each recomposition of this cell.
        StreamItem(
            stream = streams[index],
            onClickAction = NavigateToPlayerAction(navController, streamsResponseState)
        )
    }
}

/**
 * Both callbacks, together with the row's result, go to MovieClickAction, and the choice between
 * them is made there, not here.
 */
class MovieLazyItemContent(
    private val items: ArrayList<MovieResponse.Result>,
    private val onClickForPlayAction: MovieBoxIdCallback,
    private val onClickForScrape: MovieBlastCallback
) : IndexedItemContent {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val result = items[index]
        // The end padding follows the size, so an 8 dp gap lies inside the 150 dp width. The card,
        // which fills the remaining space, is then 142 by 230 dp, and the clickable area matches
        // it.
        Box(
            modifier = Modifier
                .width(150.dp)
                .height(230.dp)
                .padding(end = 8.dp)
                .clickable(onClick = MovieClickAction(
                    result = result,
                    onBoxIdClick = onClickForPlayAction,
                    onBlastIdClick = onClickForScrape
                )),
            contentAlignment = Alignment.TopStart
        ) {
            // Null poster paths and titles are replaced with an empty string, so CardItem always
            // receives non-null text.
            CardItem(
                imageUrl = result.posterPath ?: "",
                title = result.title ?: "",
                titleStyle = MaterialTheme.typography.titleSmall,
                modifier = Modifier.fillMaxSize()
            )
            // Center play icon
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(36.dp)
                    .background(Color.Black.copy(alpha = 0.6f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The 20 dp icon is centered in the 36 dp translucent black circle, leaving an 8
                // dp ring around it.
                Icon(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = "Streamable",
                    modifier = Modifier.size(20.dp),
                    tint = Color.White
                )
            }

            // The language tag appears only when originalLanguage is neither null nor empty.
            // Otherwise the tag's Box is skipped entirely.
            if (!result.originalLanguage.isNullOrEmpty()) {
                // The order of the modifiers matters here. The first 4 dp padding keeps the tag
                // off the card's corner and outside the colored fill. The background is drawn
                // next, and the 6 by 2 dp padding after it falls inside the tinted rounded
                // rectangle.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .background(
                            ThemeColors.shade(ColorPalette.accent, 700).copy(alpha = 0.85f),
                            RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = result.originalLanguage ?: "",
                        color = Color.White,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}

/**
 * Mirrors MovieLazyItemContent for TV results, routing clicks through TvShowClickAction with the
 * row's result and both callbacks.
 */
class TvShowLazyItemContent(
    private val items: ArrayList<TvShowResponse.Result>,
    private val onClickForPlayAction: TvShowBoxIdCallback,
    private val onClickForScrape: TvShowBlastCallback
) : IndexedItemContent {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val result = items[index]
        Box(
            modifier = Modifier
                .width(150.dp)
                .height(230.dp)
                .padding(end = 8.dp)
                .clickable(onClick = TvShowClickAction(
                    result = result,
                    onBoxIdClick = onClickForPlayAction,
                    onBlastIdClick = onClickForScrape
                )),
            contentAlignment = Alignment.TopStart
        ) {
            // TV results take their title from name, where movie results use title. Nulls become
            // empty strings in both cases.
            CardItem(
                imageUrl = result.posterPath ?: "",
                title = result.name ?: "",
                titleStyle = MaterialTheme.typography.titleSmall,
                modifier = Modifier.fillMaxSize()
            )
            // This play badge has the same size, color and centering as the one on movie cards.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(36.dp)
                    .background(Color.Black.copy(alpha = 0.6f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = "Streamable",
                    modifier = Modifier.size(20.dp),
                    tint = Color.White
                )
            }
            // The same rule as for movies applies: no tag is drawn for a null or empty
            // originalLanguage.
            if (!result.originalLanguage.isNullOrEmpty()) {
                // The tag's fill is shade 700 of the palette accent at 85% opacity, drawn between
                // the outer 4 dp padding and the inner padding.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .background(
                            ThemeColors.shade(ColorPalette.accent, 700).copy(alpha = 0.85f),
                            RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = result.originalLanguage ?: "",
                        color = Color.White,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}
