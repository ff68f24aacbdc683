/*
 * Handles a tap on a stream entry in one of two ways, chosen by the current download mode. In
 * download mode it hands the URL to an external client package through MagnetHelper. Otherwise it
 * caches the video's request headers and navigates to the streaming player route, with the content
 * metadata as query parameters. StreamsState is read at click time, so the handler always acts on
 * the latest state. missingPackageState is the shared flag this handler writes when no client
 * package is usable.
 */
package app.streams

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.magnet.MagnetHelper
import com.welrevex.core.data.model.extractor.Video
import com.welrevex.core.data.model.rr.DownloadClientConfig
import com.welrevex.torrvilla.model.ScreenNames
import com.welrevex.torrvilla.model.StreamVideoCache
import com.welrevex.torrvilla.model.StreamsState
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

internal class StreamClickHandler(
    private val downloadConfig: DownloadClientConfig?,
    private val context: Context,
    private val video: Video,
    private val navController: NavHostController,
    private val streamsState: State<StreamsState>,
    private val missingPackageState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(streamUrl: String) {
        if (streamsState.value.downloadMode) {
            val pkg = downloadConfig?.packageName
            // An absent or empty package name stops here and raises the flag without calling the
            // helper.
            if (pkg == null || pkg.isEmpty()) {
                missingPackageState.value = true
                return
            }
            // The callback's boolean is written straight into the flag, so the helper can also
            // clear it.
            MagnetHelper.openMagnetOrShare(context, streamUrl, pkg) { pushMissing ->
                missingPackageState.value = pushMissing
            }
        } else {
            val videoHeaders = video.headers
            if (videoHeaders != null) {
                val headerMap = mutableMapOf<String, String>()
                // Headers are copied by index, so if a name appears twice the later value
                // overwrites the earlier one.
                for (i in 0 until videoHeaders.size) {
                    headerMap[videoHeaders.name(i)] = videoHeaders.value(i)
                }
                // An empty header set is never written to the cache.
                if (headerMap.isNotEmpty()) {
                    StreamVideoCache.setStreamHeaders(headerMap)
                }
            }

            // Query values use %20 rather than + for spaces
            val encodedUrl = URLEncoder.encode(streamUrl, StandardCharsets.UTF_8.toString())
                .replace("+", "%20")
            
            // The IMDb id is preferred; for example, an imdbId of "" and a tmdbId of "123" give a
            // contentId of "123".
            val contentId = streamsState.value.imdbId.ifEmpty { streamsState.value.tmdbId }
            val encodedContentId = URLEncoder.encode(contentId, StandardCharsets.UTF_8.toString())
                .replace("+", "%20")
            
            // An empty title is sent as "Video" rather than as an empty parameter.
            val encodedContentTitle = URLEncoder.encode(
                streamsState.value.contentTitle.ifEmpty { "Video" },
                StandardCharsets.UTF_8.toString()
            ).replace("+", "%20")
            
            val encodedPosterPath = URLEncoder.encode(
                streamsState.value.posterPath,
                StandardCharsets.UTF_8.toString()
            ).replace("+", "%20")
            
            val contentType = if (streamsState.value.isMovie) "MOVIE" else "TV_EPISODE"
            
            val route = buildString {
                append(ScreenNames.StreamingPlayer().route)
                append("?streamUrl=$encodedUrl")
                append("&contentId=$encodedContentId")
                append("&contentType=$contentType")
                append("&contentTitle=$encodedContentTitle")
                append("&posterPath=$encodedPosterPath")
                // A null season or episode number still emits its key with an empty value, such as
                // "&seasonNumber=", so the route keeps the same set of parameters.
                append("&seasonNumber=${streamsState.value.seasonNumber ?: ""}")
                append("&episodeNumber=${streamsState.value.episodeNumber ?: ""}")
                // tmdbId and imdbId are appended as they stand, without the URL encoding applied
                // to the values above.
                append("&tmdbId=${streamsState.value.tmdbId}")
                append("&imdbId=${streamsState.value.imdbId}")
                append("&movieBlastId=${streamsState.value.movieBlastId ?: ""}")
                append("&movieBoxId=${streamsState.value.movieBoxId ?: ""}")
            }
            
            navController.navigate(route)
        }
    }
}
