/*
 * Turns a picked stream URL into navigation to the streaming player, with the episode's details
 * from the current state sent as query parameters. Each call reads streamsState.value at that
 * moment, so the route holds whatever episode the state has when the stream is picked.
 */
package velvidex

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.VelviDexState
import com.welrevex.torrvilla.model.ScreenNames
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

internal class NavigateToPlayerAction(
    private val navController: NavHostController,
    private val streamsState: State<VelviDexState>
): Function1<String, Unit> {
    override fun invoke(streamUrl: String) {
        // Each value is URL-encoded so that characters such as & or = inside it can't break the
        // query. For example, "a b&c" becomes "a+b%26c".
        val encodedVideoUrl = URLEncoder.encode(streamUrl, StandardCharsets.UTF_8.toString())
        val encodedEpisodeId = URLEncoder.encode(
            streamsState.value.episodeId,
            StandardCharsets.UTF_8.toString()
        )
        // An empty title falls back to "Anime Episode", so the player always gets a title.
        val encodedAnimeTitle = URLEncoder.encode(
            streamsState.value.animeTitle.ifEmpty { "Anime Episode" },
            StandardCharsets.UTF_8.toString()
        )
        val encodedAnimePoster = URLEncoder.encode(
            streamsState.value.animePoster,
            StandardCharsets.UTF_8.toString()
        )

        // A null season or episode number becomes an empty value, which keeps the key in the
        // query. The contentType is fixed to ANIME_EPISODE here.
        val route = "${ScreenNames.StreamingPlayer().route}?" +
                "streamUrl=$encodedVideoUrl&" +
                "contentId=$encodedEpisodeId&" +
                "contentType=ANIME_EPISODE&" +
                "contentTitle=$encodedAnimeTitle&" +
                "posterPath=$encodedAnimePoster&" +
                "seasonNumber=${streamsState.value.seasonNumber ?: ""}&" +
                "episodeNumber=${streamsState.value.episodeNumber ?: ""}&" +
                "animeId=${streamsState.value.animeId}&" +
                "animeHrefId=${streamsState.value.animeHrefId}&" +
                "animeSource=${streamsState.value.animeSource}"

        navController.navigate(route)
    }
}
