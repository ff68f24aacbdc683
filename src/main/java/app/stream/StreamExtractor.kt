/*
 * Turns a server link into a list of VideoStream entries. A link without "megacloud" becomes a
 * single "Default" stream. A MegaCloud link has its video ID and origin pulled out by regex.
 * MegaCloudExtractor then runs when a Context is available, and repository.fetchVideoStreams runs
 * after it, with its results filling the list. Each step logs and swallows its own exceptions, so
 * the result is normally success, possibly with an empty list.
 */
package app.stream

import android.content.Context
import app.megacloud.MegaCloudExtractor
import com.welrevex.core.data.model.anime.VideoStream
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import okhttp3.Headers
import okhttp3.OkHttpClient
import timber.log.Timber

class StreamExtractor(
    private val link: String,
    private val context: Context?,
    private val source: HiAnimeRepository
) {
    suspend fun extract(): Result<List<VideoStream>> {
        val streams = mutableListOf<VideoStream>()

        try {
            if (!link.contains("megacloud", ignoreCase = true)) {
                streams.add(
                    VideoStream(
                        url = link,
                        quality = "Default",
                        isM3u8 = link.contains(".m3u8")
                    )
                )
                Timber.d("Added direct link as stream: $link")
            } else {
                Timber.d("Detected MegaCloud link: $link")

                val idPattern = Pattern.compile("[/=]([A-Za-z0-9]{10,})")
                val idMatcher = idPattern.matcher(link)

                if (!idMatcher.find()) {
                    Timber.e("Could not extract video ID from URL: $link")
                    // A missing ID is reported as success with an empty list, not as a failure.
                    return@extract Result.success(emptyList())
                }

                val videoId = idMatcher.group(1)
                Timber.d("Extracted video ID: $videoId")

                // Only the host is kept and is rebuilt with https even when the link uses http;
                // links with no scheme fall back to megacloud.tv.
                val originPattern = Pattern.compile("https?://([^/]+)")
                val originMatcher = originPattern.matcher(link)
                val origin = if (originMatcher.find()) {
                    "https://${originMatcher.group(1)}"
                } else {
                    "https://megacloud.tv"
                }

                Timber.d("Using origin: $origin")

                // The extractor needs the Context for its SharedPreferences, so it is skipped when
                // context is null.
                if (context != null) {
                    try {
                        Timber.d("Trying basic MegaCloud extractor")
                        // A new client with 30-second timeouts is built on every extract call.
                        val basicClient = OkHttpClient.Builder().apply {
                            connectTimeout(30, TimeUnit.SECONDS)
                            readTimeout(30, TimeUnit.SECONDS)
                        }.build()

                        val headers = Headers.Builder().apply {
                            add("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/123.0.0.0 Safari/537.36")
                            add("Referer", link)
                            add("Origin", origin)
                        }.build()

                        val serverType =
                            if (link.contains("megacloud.tv") || link.contains("megacloud.blog")) "1" else "6"
                        val preferences = context.getSharedPreferences("megacloud_preferences", Context.MODE_PRIVATE)
                        MegaCloudExtractor(basicClient, headers, preferences, context).extract(link, serverType)
                    } catch (e: Exception) {
                        Timber.e(e, "Basic MegaCloud extraction failed")
                    }
                }

                try {
                    val directStreams = source.fetchVideoStreams(videoId, link, origin)
                    if (directStreams.isNotEmpty()) {
                        Timber.d("Direct API extraction successful, found ${directStreams.size} streams")
                        streams.addAll(directStreams)
                        // Returns as soon as the repository yields any stream.
                        return@extract Result.success(streams)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Direct API extraction failed")
                }

                if (streams.isEmpty()) {
                    Timber.d("All extraction methods failed for: $link")
                }
            }

            if (streams.isEmpty()) {
                Timber.d("No streams found for link: $link")
            } else {
                Timber.d("Total streams found: ${streams.size}")
            }

            return Result.success(streams)
        } catch (e: Exception) {
            // Reached only by exceptions thrown outside the inner try blocks.
            Timber.e(e, "Error getting streams from server link")
            return Result.failure(e)
        }
    }
}
