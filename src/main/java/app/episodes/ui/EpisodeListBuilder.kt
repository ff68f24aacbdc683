/*
 * Fills a lazy list with an episode-count header, one EpisodeItem per episode in the bottom sheet
 * state, and a trailing spacer. A click on an item picks a season name, URL-encodes it along with
 * the show title, and navigates. It goes to the streams sheet with movieBoxId or movieBlastId when
 * one is known, and otherwise to the magnet sheet with an "S<season>E<episode>" search query. The
 * same ids decide whether items show a source, and episodeNumber decides which item is
 * highlighted. When navController is null, the click does nothing.
 */
package app.episodes.ui

import android.net.Uri
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.anime.LazyListLambda
import theme.ColorPalette.neutral
import theme.shade
import com.welrevex.torrvilla.model.ScreenNames
import com.welrevex.torrvilla.model.TvEpisodesBottomSheetState
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Implements (LazyListScope) -> Unit so an instance can be passed directly where a lazy list
 * content block is expected.
 */
internal class EpisodeListBuilder(
    private val state: State<TvEpisodesBottomSheetState>,
    private val movieBlastId: Int?,
    private val movieBoxId: String?,
    private val episodeNumber: Int?,
    private val seasonName: String,
    private val showTitle: String,
    private val navController: NavController?,
    private val tmdbId: String,
    private val seasonNumber: Int,
    private val downloadMode: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyScope: LazyListScope) {
        // The header reads state.value inside the item, so an empty list shows "0 episodes found".
        lazyScope.item {
            Text(
                text = "${state.value.episodes.size} episodes found",
                color = shade(neutral, 400),
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }

        // Reads the episode list once so the item count and the per-index lookup below use the
        // same list; a later state change is picked up only when invoke runs again.
        val episodes = state.value.episodes
        lazyScope.items(count = episodes.size, contentType = LazyListLambda(episodes, 0x1B)) {
            index ->
            val episode = episodes[index]
            // Every item gets the same hasSource flag, true when either id is set; isSelected
            // needs a positive episodeNumber, so null or 0 highlights nothing, and an episode with
            // a null number never matches.
            EpisodeItem(
                episode = episode,
                hasSource = movieBlastId != null || movieBoxId != null,
                isSelected = episodeNumber != null && episodeNumber > 0 && episode.episodeNumber == episodeNumber,
                onEpisodeSelected = { selectedEpisode ->
                    val episodeNumberForWatch = selectedEpisode.episodeNumber ?: 0
                    // Without a name, use the part of the state's season name before " Season".
                    val seasonFallbackName = if (seasonName.isNotEmpty()) {
                        seasonName
                    } else {
                        val stateSeasonName = state.value.seasonName
                        // substringBefore returns the whole name when " Season" is absent ("Show
                        // Season 2" gives "Show", while "Show" stays "Show"), and ifEmpty restores
                        // the full name when it begins with " Season".
                        stateSeasonName.substringBefore(" Season", stateSeasonName).ifEmpty {
                            state.value.seasonName
                        }
                    }
                    val encodedSeasonName = URLEncoder.encode(seasonFallbackName, StandardCharsets.UTF_8.toString())
                    val encodedShowTitle = URLEncoder.encode(showTitle, StandardCharsets.UTF_8.toString())

                    // Known stream ids open the streams sheet; otherwise magnets are searched.
                    when {
                        // movieBoxId is tested first, so when both ids are set only movieBoxId is
                        // sent; an episode with a null number is sent as episode 0.
                        movieBoxId != null -> {
                            navController?.navigate(
                                ScreenNames.StreamsBottomSheet().route +
                                    "?imdbId=" +
                                    "&tmdbId=" +
                                    tmdbId +
                                    "&contentTitle=" +
                                    encodedSeasonName +
                                    "&posterPath=" +
                                    encodedShowTitle +
                                    "&isTvSeries=true" +
                                    "&seasonNumber=" +
                                    seasonNumber +
                                    "&episodeNumber=" +
                                    episodeNumberForWatch +
                                    "&movieBoxId=" +
                                    movieBoxId +
                                    "&downloadMode=" +
                                    downloadMode,
                            )
                        }

                        // Builds the same route and parameters as the branch above, except that
                        // movieBlastId takes the place of movieBoxId.
                        movieBlastId != null -> {
                            navController?.navigate(
                                ScreenNames.StreamsBottomSheet().route +
                                    "?imdbId=" +
                                    "&tmdbId=" +
                                    tmdbId +
                                    "&contentTitle=" +
                                    encodedSeasonName +
                                    "&posterPath=" +
                                    encodedShowTitle +
                                    "&isTvSeries=true" +
                                    "&seasonNumber=" +
                                    seasonNumber +
                                    "&episodeNumber=" +
                                    episodeNumberForWatch +
                                    "&movieBlastId=" +
                                    movieBlastId +
                                    "&downloadMode=" +
                                    downloadMode,
                            )
                        }

                        else -> {
                            // With season name "Show", seasonNumber 2 and episode 5, this gives
                            // "Show S2E5"; the numbers are not zero-padded.
                            val searchQuery = "$seasonFallbackName S${seasonNumber}E${episodeNumberForWatch}"
                            // Uri.encode escapes spaces in the query as %20, while the streams
                            // routes use URLEncoder, which turns them into +; this route carries
                            // no downloadMode.
                            navController?.navigate(
                                ScreenNames.MagnetBottomSheet().route +
                                    "?imdbId=" +
                                    "&query=${Uri.encode(searchQuery)}" +
                                    "&seasonNumber=$seasonNumber" +
                                    "&episodeNumber=$episodeNumberForWatch" +
                                    "&isTvSeries=true" +
                                    "&tmdbId=$tmdbId",
                            )
                        }
                    }
                },
            )
        }

        // Adds 16dp of empty space after the last episode.
        lazyScope.item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
