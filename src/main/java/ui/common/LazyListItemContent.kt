/*
 * Renders one lazy-list cell for the item at a given index, choosing the layout and click handler
 * from an integer kind fixed at construction. The item list and the callback are untyped, so each
 * branch casts both to the types its card expects. Most branches build a poster card whose
 * modifier chain sets size, padding and a click action wrapping the callback with the item. The
 * fallback movie branch also overlays a play icon and, when a language is present, a language
 * badge.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.search.TvShowClickCallback
import app.search.TvShowItemClick
import app.util.DispatchLambda
import app.moviedetails.NavigateToMovieDetails
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.core.data.model.common.SearchResult
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.movie.RelatedMovies
import com.welrevex.core.data.model.stremio.StremioMovieMetadata
import com.welrevex.core.data.model.tv.TvShowResponse
import helpers.ComposeNodeHelper
import navigation.MainStateLambda
import theme.ColorPalette
import showcase.MovieClickLambda
import stremio.StremioMovieClickCallback
import theme.ThemeColors

/**
 * Lazy list item content; [kind] selects the item type:
 * 0 playback progress, 1 related movies, 2 search results,
 * 3 Stremio movies, 4 TV shows, anything else movies.
 */
class LazyListItemContent(
	private val items: List<*>,
	private val callback: Function<*>,
	private val kind: Int,
) {

	/**
	 * Forwards to the primary constructor with kind fixed at 2, the search-result branch; the
	 * first argument is not read.
	 */
	constructor(unused: Int, callback: Function1<*, *>, items: List<*>) : this(
		items, callback, 2
	)

	/**
	 * Called once per visible index; the scope parameter is not read in this body, and an index
	 * outside the list throws.
	 */
	@Composable
	operator fun invoke(scope: LazyItemScope, index: Int) {
		// Each branch except 2 casts with `as`, so an item or callback of another type throws
		// ClassCastException rather than skipping the cell.
		when (kind) {

			0 -> run {

				val provider = items[index]
				val movie = provider as PlaybackProgressEntity
				ContinueWatchingCard(
					entity = movie,
					onClick = MainStateLambda(
						5,
						callback as (PlaybackProgressEntity) -> Unit,
						movie
					)
				)
			}

			1 -> run {
				val moviePoster = items[index] as RelatedMovies.Result
				val movie =
					"https://image.tmdb.org/t/p/w500" + (moviePoster.posterPath ?: "")
				val title = moviePoster.title ?: ""
				val textStyle = MaterialTheme.typography.titleSmall
				val modifier3 = Modifier
				val cardModifier = modifier3.size(175.dp)
				// Padding comes before clickable, so the click area excludes the 10dp margin and
				// the card content is 175 − 2×10 = 155dp square.
				val clickModifier = cardModifier.padding(10.dp)
					.clickable(
						onClick = RelatedMovieClickAction(
							callback as NavigateToMovieDetails,
							moviePoster
						)
					)
				CardItem(
					imageUrl = movie,
					title = title,
					titleStyle = textStyle,
					modifier = clickModifier
				)
			}

			2 -> run {

				val provider = items[index]
				// Unlike the other branches, this one uses a type check, so a non-SearchResult
				// item draws nothing instead of throwing.
				if (provider is SearchResult) {
					val torrent = provider
					val title = torrent.title
					val size = torrent.size
					val seeds = torrent.seeds
					val leeches = torrent.leeches
					val webSiteName = torrent.webSiteName
					val link = torrent.link
					val onResult = callback as Function1<*, *>
					// Keyed on the callback, so the wrapper is rebuilt only when a different
					// callback instance arrives, not on every recomposition.
					val content0 = remember(onResult) {
						DispatchLambda(onResult, 2)
					}
					TorrentItem(Modifier, title, size, seeds, leeches, webSiteName, link) { content0(it) }
				}
			}

			3 -> run {
				val metadata = items[index] as StremioMovieMetadata
				val poster = metadata.poster ?: ""
				val name = metadata.name ?: ""
				val textStyle3 = MaterialTheme.typography.titleSmall
				val modifier8 = Modifier
				val modifier9 = modifier8.width(150.dp)
				val modifier10 = modifier9.height(230.dp)
				// End-only padding leaves 150 − 8 = 142dp of width for the card at the full 230dp
				// height, spacing cards in a horizontal row.
				val modifier11 = modifier10.padding(end = 8.dp)
				val modifier12 = modifier11.clickable(
					onClick = MainStateLambda(
						13,
						callback as StremioMovieClickCallback,
						metadata
					)
				)
				CardItem(
					imageUrl = poster, title = name, titleStyle = textStyle3,
					modifier = modifier12)
			}

			4 -> run {
				val tvShow = items[index] as TvShowResponse.Result
				val poster = "https://image.tmdb.org/t/p/w500" + (tvShow.posterPath ?: "")
				val contentDescription = tvShow.name ?: ""
				val textStyle2 = MaterialTheme.typography.titleSmall
				val modifier2 = Modifier
				val modifier5 = modifier2.width(150.dp)
				val modifier6 = modifier5.height(230.dp)
				val modifier7 = modifier6.padding(end = 8.dp)
				// Same 142×230dp geometry as the Stremio branch, but the click wraps the show with
				// TvShowItemClick.
				val modifier4 = modifier7.clickable(
					onClick = TvShowItemClick(
						callback as TvShowClickCallback,
						tvShow
					)
				)
				CardItem(
					imageUrl = poster, title = contentDescription, titleStyle = textStyle2,
					modifier = modifier4)
			}

			else -> run {
				val movie = items[index] as MovieResponse.Result


				// Children stack in declaration order, so the play icon and language badge are
				// drawn over the card.
				Box(
					modifier = Modifier,
					contentAlignment = Alignment.TopStart
				) {
					val poster = movie.posterPath ?: ""
					val title2 = movie.title ?: ""
					val movieSmall2 = MaterialTheme.typography
					val movieSmall3 = movieSmall2.titleSmall
					val clickModifier2 = Modifier
					val clickWidthModifier2 = clickModifier2.width(150.dp)
					val clickHeightModifier2 = clickWidthModifier2.height(230.dp)
					// Padding on all sides leaves a 130×210dp card inside the 150×230dp slot.
					val clickPaddingModifier2 = clickHeightModifier2.padding(10.dp)
					val clickableModifier2 = clickPaddingModifier2.clickable(
						onClick = MovieClickLambda(
							callback as Function4<String?, String?, Int?, String?, Unit>,
							movie
						)
					)
					CardItem(
						imageUrl = poster,
						title = title2,
						titleStyle = movieSmall3,
						modifier = clickableModifier2
					)

					val alignMod = Modifier
					val iconBoxAlignModifier = alignMod.align(Alignment.Center)
					val iconBoxSizeModifier = iconBoxAlignModifier.size(40.dp)
					// A 40dp translucent black circle around a 24dp icon leaves an 8dp ring on
					// each side.
					val iconBoxBgModifier = iconBoxSizeModifier.background(
						Color.Black.copy(alpha = 0.6f),
						CircleShape
					)
					Box(modifier = iconBoxBgModifier, contentAlignment = Alignment.Center) {
						val playIcon = Icons.Default.PlayArrow
						Icon(
							imageVector = playIcon,
							contentDescription = "Streamable",
							modifier = Modifier.size(24.dp),
							tint = Color.White
						)
					}

					// The badge is composed only for a non-null, non-empty language.
					if (!movie.originalLanguage.isNullOrEmpty()) {
						val colors = ColorPalette.badge
						val typography = ThemeColors.shade(colors, 700)
						val bgColor = typography.copy(alpha = 0.85f)
						val langBoxAlignModifier = Modifier.align(Alignment.TopEnd)
						val langBoxPaddingModifier = langBoxAlignModifier.padding(14.dp)

						// Alignment and the 14dp outer padding are applied before the background
						// and the 6dp/2dp padding after it, so the colour fills only the inner
						// text area.
						val langBoxPadding = ComposeNodeHelper.background(
							4,
							langBoxPaddingModifier,
							bgColor
						).padding(
							horizontal = 6.dp,
							vertical = 2.dp
						)


						val langText = movie.originalLanguage ?: ""
						val labelSmall = MaterialTheme.typography.labelSmall
						Box(modifier = langBoxPadding, contentAlignment = Alignment.TopStart) {
							Text(
								text = langText,
								color = Color.White,
								style = labelSmall
							)
						}
					}
				}
			}
		}
	}
}
