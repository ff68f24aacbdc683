package app.stream

import app.anime.model.AnimeWorldParser
import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.model.anime.VideoStream
import com.welrevex.core.data.model.common.ErrorState
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException

/**
 * Gathers the playable streams for a single episode id from two places: the embedded players
 * listed on the episode page, and a per-server info lookup for each server entry. All network and
 * parsing go through the repository passed in.
 */
internal class EpisodeStreamFetcher(
    private val episodeId: String,
    private val source: AnimeRepository,
) {

    /**
     * Any exception that escapes the stream collection is logged and turned into a failed Result,
     * so callers get a Result and not a thrown error.
     */
    suspend fun fetch(): Result<List<VideoStream>> {
        return try {
            fetchStreams()
        } catch (e: Exception) {
            Timber.e(e, "Error getting episode streams")
            Result.failure(e)
        }
    }

    private suspend fun fetchStreams(): Result<List<VideoStream>> {
        val streams = mutableListOf<VideoStream>()

        Timber.d("Getting episode streams for: $episodeId")
        val html = try {
            val episodeResponse = source.animeWorldApi.getEpisodePage(episodeId)
            Timber.i("Response: $episodeResponse")

            // Maps a non-2xx status through the ranges in order. A code in the generic range
            // becomes GenericApiError carrying that code, one in the server-down range becomes
            // ServerDownError, and any other code becomes Undefined.
            if (!episodeResponse.raw().isSuccessful) {
                return Result.failure(
                    when (episodeResponse.raw().code) {
                        in ErrorCodeRanges.generic -> ErrorState.GenericApiError(episodeResponse.raw().code)
                        in ErrorCodeRanges.serverDown -> ErrorState.ServerDownError
                        else -> ErrorState.Undefined
                    },
                )
            }

            episodeResponse.body()!!
        } catch (e: IOException) {
            return Result.failure(ErrorState.NoInternetException)
        } catch (e: Exception) {
            Timber.e(e, "Error getting episode page from AnimeWorld")
            return Result.failure(ErrorState.CallError(e))
        }

        val copyrightError = AnimeWorldParser.extractCopyright(html)
        if (copyrightError != null) {
            return Result.failure(Exception(copyrightError))
        }

        val page = AnimeWorldParser.parseEpisodePage(html)

        // Embedded streams are added before server streams, so the result lists them first.
        for (stream in page.embeddedStreams) {
            val url = stream.iframeUrl
            val name = stream.serverName
            if (url.isNotEmpty()) {
                Timber.d("Processing embedded stream: $name -> $url")

                // URLs on these hosts or paths point to player pages, not direct media. They are
                // resolved through the extractor, which may yield several streams for one URL.
                val needsExtraction =
                    url.contains("zephyrflick") ||
                        url.contains("fireplayer") ||
                        url.contains("/player/") ||
                        url.contains("/video/")

                if (needsExtraction) {
                    try {
                        Timber.d("Using FirePlayerExtractor for: $url")
                        val extractedVideos = source.lazyScope.value.extractVideos(url, name)
                        if (extractedVideos.isNotEmpty()) {
                            Timber.i("FirePlayerExtractor streams: $extractedVideos")
                            streams.addAll(extractedVideos)
                            Timber.d("FirePlayerExtractor found ${extractedVideos.size} streams")
                        } else {
                            Timber.w("FirePlayerExtractor returned no streams for: $url")
                        }
                    } catch (e: Exception) {
                        // An extractor failure drops only this embedded stream. The loop continues
                        // with the rest.
                        Timber.e(e, "FirePlayerExtractor error for: $url")
                    }
                } else {
                    // Marks a stream as HLS by URL substring alone. For example, ".../hls/index"
                    // counts as HLS even without an m3u8 extension.
                    val isHls =
                        url.contains(".m3u8") ||
                            url.contains("m3u8") ||
                            url.contains("/hls/")

                    // The first matching branch wins. "Server 1080/720" gives "1080p", "PlayerHD"
                    // gives "Auto" and an empty name gives "Default". Any other name is used
                    // unchanged as the quality label.
                    val quality = when {
                        name.contains("1080", ignoreCase = true) -> "1080p"
                        name.contains("720", ignoreCase = true) -> "720p"
                        name.contains("480", ignoreCase = true) -> "480p"
                        name.contains("360", ignoreCase = true) -> "360p"
                        name.contains("Play", ignoreCase = true) -> "Auto"
                        name.contains("Abyss", ignoreCase = true) -> "Abyss"
                        name.isEmpty() -> "Default"
                        else -> name
                    }

                    streams.add(VideoStream(url, quality, isHls))
                    Timber.d("Added embedded stream directly: $name -> $url")
                }
            }
        }

        for (server in page.servers) {
            val dataId = server.dataId
            // Servers without a data id cannot be looked up and are skipped.
            if (dataId.isNullOrEmpty()) continue

            try {
                Timber.d("Fetching video URL for server: ${server.name}, dataId: $dataId")

                val videoInfo = try {
                    val videoInfoResponse = source.animeWorldApi.getEpisodeInfo(dataId, 0)
                    Timber.i("Response: $videoInfoResponse")

                    // A non-successful info response skips this server without logging. The same
                    // goes for the I/O failure below.
                    if (!videoInfoResponse.raw().isSuccessful) continue

                    videoInfoResponse.body()!!
                } catch (e: IOException) {
                    continue
                } catch (e: Exception) {
                    Timber.e(e, "Error getting video info for server ${server.name}")
                    continue
                }

                val streamUrl = try {
                    // The stream URL is read from the "grabber" field of the JSON body. A missing
                    // field or malformed JSON both end up as null, and the server is then skipped.
                    JSONObject(videoInfo).optString("grabber", null)
                } catch (e: Exception) {
                    Timber.e(e, "Error parsing video URL")
                    null
                }

                if (!streamUrl.isNullOrEmpty()) {
                    val isHls =
                        streamUrl.contains(".m3u8") ||
                            streamUrl.contains("m3u8") ||
                            streamUrl.contains("/hls/")

                    // Works like the embedded-stream mapping, but "AnimeWorld" maps to "Auto".
                    // There is no empty-name case, so an empty server name stays an empty label.
                    val quality = when {
                        server.name.contains("1080", ignoreCase = true) -> "1080p"
                        server.name.contains("720", ignoreCase = true) -> "720p"
                        server.name.contains("480", ignoreCase = true) -> "480p"
                        server.name.contains("360", ignoreCase = true) -> "360p"
                        server.name.contains("AnimeWorld", ignoreCase = true) -> "Auto"
                        else -> server.name
                    }

                    streams.add(VideoStream(streamUrl, quality, isHls))
                    Timber.d("Added API stream from ${server.name}: $streamUrl")
                }
            } catch (e: Exception) {
                Timber.e(e, "Error fetching video for server ${server.name}")
            }
        }

        Timber.d("Total streams found: ${streams.size}")
        // Returns success even when no stream was found.
        return Result.success(streams)
    }
}
