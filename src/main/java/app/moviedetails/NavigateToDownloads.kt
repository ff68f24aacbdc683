/*
 * Opens the streams bottom sheet in download mode for the current movie. It first stores one of
 * the movie's video lists in StreamVideoCache, then builds a query-string route from the ids, the
 * encoded title and the poster path, and navigates. It matches NavigateToStreams except for the
 * trailing downloadMode parameter.
 */
package app.moviedetails

import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.welrevex.torrvilla.model.ScreenNames
import com.welrevex.torrvilla.model.StreamVideoCache
import com.welrevex.torrvilla.model.movieDetails.MovieDetailsModel
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

internal class NavigateToDownloads(
    private val navController: NavController,
    private val detailsState: State<MovieDetailsModel>,
) : Function0<Unit> {
    override fun invoke() {
        // The movieBox list wins when both lists have entries; when both are empty, nothing is
        // cached.
        if (!this.detailsState.value.movieBoxVideos.isEmpty()) {
            StreamVideoCache.setStreamVideos(
                this.detailsState.value.movieBoxVideos,
                this.detailsState.value.originalTitle,
            )
        } else if (!this.detailsState.value.movieBlastVideos.isEmpty()) {
            StreamVideoCache.setVideos(
                this.detailsState.value.movieBlastVideos,
                this.detailsState.value.originalTitle,
            )
        }

        // An empty title falls back to "Movie". URLEncoder turns spaces into '+', so they are
        // rewritten as %20, while a literal '+' has already become %2B: "Tom + Jerry" becomes
        // Tom%20%2B%20Jerry.
        val contentTitle =
            this.detailsState.value.originalTitle
                .let { if (it.length == 0) "Movie" else it }
                .let { URLEncoder.encode(it, StandardCharsets.UTF_8.toString()) }
                .replace("+", "%20")
        val posterPath =
            URLEncoder
                .encode(this.detailsState.value.posterPath, StandardCharsets.UTF_8.toString())
                .replace("+", "%20")
        val builder = StringBuilder()
        builder.append(ScreenNames.StreamsBottomSheet().route)
        builder.append("?imdbId=")
        // imdbId and tmdbId go into the route as they stand, with no encoding.
        builder.append(this.detailsState.value.imdbId)
        builder.append("&tmdbId=")
        builder.append(this.detailsState.value.tmdbId)
        builder.append("&contentTitle=")
        builder.append(contentTitle)
        builder.append("&posterPath=")
        builder.append(posterPath)
        builder.append("&isTvSeries=false")
        builder.append("&movieBlastId=")
        // A null id becomes an empty parameter value instead of StringBuilder appending the text
        // "null".
        builder.append(
            this.detailsState.value.movieBlastId
                ?: "",
        )
        builder.append("&movieBoxId=")
        builder.append(
            this.detailsState.value.movieBoxId
                ?: "",
        )
        // downloadMode=true is added after all the parameters this route shares with the streaming
        // route.
        this.navController.navigate(route = builder.toString() + "&downloadMode=true")
    }
}
