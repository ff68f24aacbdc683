package app.extractors.fireplayer

import app.network.ApiClientBuilder
import com.welrevex.core.data.model.anime.VideoStream
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.jsoup.Jsoup
import timber.log.Timber

/**
 * FirePlayer video extractor.
 */
class FirePlayerExtractor(val client: OkHttpClient) {

    /**
     * Fetch the page HTML.
     */
    private fun fetchPage(url: String, headers: Headers): String? {
        return try {
            val builder = ApiClientBuilder(3)
            builder.setUrl(url)
            builder.setHeaders(headers)
            builder.setMethod("GET", null)
            val request = builder.buildRequest()
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                Timber.w("FirePlayerExtractor: Failed to fetch page - ${response.message}")
                response.close()
                return null
            }
            // A missing body yields null.
            response.body?.string()
        } catch (e: Exception) {
            Timber.e(e, "FirePlayerExtractor: Error fetching page")
            null
        }
    }

    /**
     * Call FirePlayer's getVideo API to get the m3u8/mp4 URL.
     */
    private fun requestVideoUrl(baseUrl: String, videoId: String, headers: Headers): String? {
        return try {
            // The same ID goes both in the data query parameter and in the hash form field.
            val apiUrl = "$baseUrl/player/index.php?data=$videoId&do=getVideo"

            // Make POST request with form data
            val formBody = FormBody.Builder()
                .add("hash", videoId)
                .add("r", "")
                .build()

            val builder = ApiClientBuilder(3)
            builder.setUrl(apiUrl)
            builder.setHeaders(headers)
            builder.setMethod("POST", formBody)
            val request = builder.buildRequest()

            Timber.d("FirePlayerExtractor: Calling API $apiUrl")
            val response = client.newCall(request).execute()

            val json = response.body?.string()

            // The body is read even on failure; either a non-2xx status or a missing body gives
            // null.
            if (response.isSuccessful && json != null) {
                val securedLinkPattern = "securedLink\"\\s*:\\s*\"([^\"]+)".toRegex()
                val match = securedLinkPattern.find(json)

                if (match != null) {
                    val videoUrl = match.groupValues[1].replace("\\", "")
                    Timber.d("FirePlayerExtractor: Found securedLink = $videoUrl")
                    return videoUrl
                }

                // Fallback: Look for any .m3u8 URL in response
                val m3u8Pattern = "https?://[^\\s\"']+\\.m3u8[^\\s\"']*".toRegex()
                val m3u8Match = m3u8Pattern.find(json)
                if (m3u8Match != null) {
                    return m3u8Match.value.replace("\\", "")
                }

                Timber.w("FirePlayerExtractor: No video URL found in API response")
                null
            } else {
                Timber.w("FirePlayerExtractor: API call failed - ${response.message}")
                null
            }
        } catch (e: Exception) {
            Timber.e(e, "FirePlayerExtractor: Error calling API")
            null
        }
    }

    /**
     * Extract video streams from FirePlayer embed URL.
     *
     * @param url Full embed URL
     * @param videoNamePrefix Quality/server prefix for display purposes
     */
    fun extractVideos(url: String, videoNamePrefix: String): List<VideoStream> {
        return try {
            // Get the base domain for Origin header
            val domain = url.toHttpUrl().host
            // Always https whatever the embed scheme; it serves as Referer, Origin and the base of
            // the API URL.
            val origin = "https://$domain"

            Timber.d("FirePlayerExtractor: Extracting from $url")

            val headers = Headers.Builder().apply {
                add("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36")
                add("Referer", origin)
                add("Origin", origin)
                add("X-Requested-With", "XMLHttpRequest")
            }.build()

            // Extract video ID from URL
            val videoId = url.substringAfterLast("/")
            Timber.d("FirePlayerExtractor: Initial ID = $videoId")

            // If ID looks incomplete (too short), fetch the page to get the real ID
            val actualId = if (videoId.length < 32) {
                val pageContent = fetchPage(url, headers)
                if (pageContent != null) {
                    val extractedId = extractPlayerId(pageContent) ?: videoId
                    Timber.d("FirePlayerExtractor: Extracted ID from page = $extractedId")
                    extractedId
                } else {
                    videoId
                }
            } else {
                videoId
            }

            // Request the actual video URL from the API
            val videoUrl = requestVideoUrl(origin, actualId, headers)

            if (videoUrl != null) {
                Timber.d("FirePlayerExtractor: Got video URL = $videoUrl")

                // Check if it's an HLS stream
                return if (videoUrl.contains(".m3u8")) {
                    val quality = if (videoNamePrefix.isNotEmpty()) "$videoNamePrefix - Auto" else "Auto"
                    Timber.d("FirePlayerExtractor: Returning master HLS URL: $videoUrl")
                    listOf(
                        VideoStream(
                            videoUrl,
                            quality,
                            true,
                        )
                    )
                } else {
                    // Direct video file (MP4, etc.)
                    val quality = videoNamePrefix.ifEmpty { "Default" }
                    listOf(
                        VideoStream(
                            videoUrl,
                            quality,
                            false,
                        )
                    )
                }
            } else {
                Timber.w("FirePlayerExtractor: Failed to get video URL")
                emptyList()
            }
        } catch (e: Exception) {
            Timber.e(e, "FirePlayerExtractor: Error extracting video")
            emptyList()
        }
    }

    companion object {
        /**
         * Extract the player ID from an HTML page containing FirePlayer code.
         * Looks for obfuscated/packed JavaScript containing `FirePlayer(`.
         */
        fun extractPlayerId(pageContent: String): String? {
            val doc = Jsoup.parse(pageContent)

            // Check for obfuscated packer script
            val packerScript = doc.select("script").find {
                // Only the first script with both "eval(" and the p,a,c,k,e,d parameter list is
                // used.
                it.data().contains("eval(") && it.data().contains("p,a,c,k,e,d")
            }?.data()

            val unpacked = if (packerScript != null) {
                // Characters U+00E0 to U+00FC become hyphens; unpackRecursive repeats the same
                // replacement, which changes nothing the second time.
                val cleaned = packerScript.replace(Regex("[\\u00E0-\\u00FC]"), "-")
                unpackRecursive(cleaned)
            } else {
                // Check directly in the HTML if not obfuscated
                doc.select("script").find { it.data().contains("FirePlayer(") }?.data()
            }

            if (unpacked != null) {
                // Extract the ID from FirePlayer("ID", ...)
                val videoIdPattern = Regex("""FirePlayer\s*\(\s*["']([^"']+)["']""")
                val match = videoIdPattern.find(unpacked)
                if (match != null) return match.groupValues[1]

                // Fallback: look for 32-char hex ID
                val hexIdPattern = Regex("""["']([a-f0-9]{32})["']""")
                val hexMatch = hexIdPattern.find(unpacked)
                if (hexMatch != null) return hexMatch.groupValues[1]
            }

            // Final fallback: Check for iframe data-src
            val iframe = doc.selectFirst("iframe[src*=video], iframe[data-src*=video]")
            return iframe?.attr("data-src")?.ifEmpty { iframe.attr("src") }
                ?.substringAfterLast("/")?.substringBefore("?")
        }

        /**
         * Unpacks every packed `eval(function(p,a,c,k,e,...` block in the script and joins
         * the results with newlines. Scripts without such a block are returned unchanged;
         * null is returned when no block could be unpacked.
         */
        private fun unpackRecursive(script: String): String? {
            if (!script.contains("eval(function(p,a,c,k,e,")) return script

            val results = ArrayList<String>()
            var remaining = script.replace(Regex("[\\u00E0-\\u00FC]"), "-")
            while (remaining.contains("eval(function(p,a,c,k,e,")) {
                val unpacked = try {
                    val match = JsUnpacker.packedRegex.find(remaining)
                    if (match != null) {
                        val payload = match.groupValues[1]
                        // Group roles as used here: 1 payload, 2 radix, 3 keyword count, 4
                        // pipe-separated keywords. An unreadable radix falls back to 36, and a
                        // count mismatch is only logged.
                        val radix = match.groupValues[2].toIntOrNull() ?: 36
                        val count = match.groupValues[3].toIntOrNull() ?: 0
                        val keywords = match.groupValues[4].split("|")
                        if (keywords.size != count) {
                            Timber.w("JsUnpacker: keyword count mismatch - expected $count, got ${keywords.size}")
                        }
                        // Every whole \w+ word is replaced; with radix 36, "a" becomes
                        // keywords[10].
                        Regex("\\b\\w+\\b").replace(payload, WordReplacer(radix, keywords))
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Error unpacking JavaScript")
                    null
                }
                if (unpacked != null) {
                    results.add(unpacked)
                }
                // Continue with the text after the current packed block
                val end = remaining.indexOf("}))")
                if (end == -1) break
                remaining = remaining.substring(end + 3)
            }
            // Null here makes extractPlayerId skip to the iframe lookup.
            return if (results.isNotEmpty()) results.joinToString("\n") else null
        }
    }
}
