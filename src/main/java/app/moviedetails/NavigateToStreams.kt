/*
 * Opens the streams bottom sheet for the current movie. It caches whichever video list is
 * available, then navigates to a route carrying the ids, the encoded title and poster path, and
 * isTvSeries=false. Unlike NavigateToDownloads, it adds no downloadMode parameter.
 */
package app.moviedetails

import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.welrevex.torrvilla.model.ScreenNames
import com.welrevex.torrvilla.model.StreamVideoCache
import com.welrevex.torrvilla.model.movieDetails.MovieDetailsModel
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

internal class NavigateToStreams(
    private val navController: NavController,
    private val detailsState: State<MovieDetailsModel>,
) : Function0<Unit> {
    override fun invoke() {
        // Only one list is cached: movieBoxVideos when it is non-empty, otherwise
        // movieBlastVideos. Caching happens before navigate is called.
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

        // A blank title becomes "Movie". The '+' that URLEncoder writes for a space is changed to
        // %20, so "Up Movie" gives Up%20Movie.
        val contentTitle =
            this.detailsState.value.originalTitle
                .let { if (it.length == 0) "Movie" else it }
                .let { URLEncoder.encode(it, StandardCharsets.UTF_8.toString()) }
                .replace("+", "%20")
        // The poster path gets the same encoding, so '/' becomes %2F and the whole path fits into
        // one query value.
        val posterPath =
            URLEncoder
                .encode(this.detailsState.value.posterPath, StandardCharsets.UTF_8.toString())
                .replace("+", "%20")
        val builder = StringBuilder()
        builder.append(ScreenNames.StreamsBottomSheet().route)
        builder.append("?imdbId=")
        builder.append(this.detailsState.value.imdbId)
        builder.append("&tmdbId=")
        builder.append(this.detailsState.value.tmdbId)
        builder.append("&contentTitle=")
        builder.append(contentTitle)
        builder.append("&posterPath=")
        builder.append(posterPath)
        builder.append("&isTvSeries=false")
        builder.append("&movieBlastId=")
        // The Elvis fallback to an empty string keeps a null id from appending the literal "null".
        builder.append(
            this.detailsState.value.movieBlastId
                ?: "",
        )
        builder.append("&movieBoxId=")
        builder.append(
            this.detailsState.value.movieBoxId
                ?: "",
        )
        this.navController.navigate(route = builder.toString())
    }
}
