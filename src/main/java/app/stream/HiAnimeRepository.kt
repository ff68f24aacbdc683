/*
 * Scrapes anime data and playable streams over HTTP, mostly by handing itself to separate fetcher
 * classes. A Retrofit service built once at construction with a retrying, caching client serves
 * those fetchers. Each suspend wrapper moves work onto the IO dispatcher before delegating, except
 * fetchGenre, which stays on the caller's dispatcher. fetchVideoStreams instead uses its own plain
 * OkHttp client and tries candidate hosts in order until one yields streams.
 */
package app.stream

import android.content.Context
import app.garnetix.InterceptorHolder
import app.network.RetryPolicy
import com.welrevex.core.data.api.HiAnimeApiService
import com.welrevex.core.data.model.anime.VideoStream
import java.net.UnknownHostException
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import timber.log.Timber

class HiAnimeRepository (

){

    /**
     * Built eagerly, so every repository instance creates its own OkHttp client and Retrofit
     * service. The scalars converter means the API returns raw strings that callers must parse
     * themselves.
     */
    val api: HiAnimeApiService = Retrofit.Builder()
        .baseUrl("https://hianime.to/")
        .client(
            OkHttpClient.Builder().apply {
                connectTimeout(1, TimeUnit.MINUTES)
                readTimeout(60, TimeUnit.SECONDS)
                writeTimeout(60, TimeUnit.SECONDS)
                // Application interceptors run in the order added, so retries wrap the
                // cache-control and header interceptors on every attempt.
                addInterceptor(RetryPolicy().apply { maxRetries = 4 })
                addInterceptor(InterceptorHolder.cacheControl)
                addInterceptor(HiAnimeHeaders())
                // As a network interceptor, this sees only requests that actually reach the
                // network, not cache hits.
                addNetworkInterceptor(InterceptorHolder.cacheControlOffline)
                // The disk cache is attached only when InterceptorHolder has one configured;
                // otherwise responses are not cached.
                InterceptorHolder.cacheConfig?.let {
                    cache(it)
                }
            }.build()
        )
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()
        .create(HiAnimeApiService::class.java)

    /**
     * Blocking, because each call uses execute(), so it must be called off the main thread. It
     * returns the streams from the first host whose response has a non-empty sources array, or an
     * empty list if every host fails.
     */
    fun fetchVideoStreams(
        animeId: String,
        referrer: String,
        origin: String
    ): List<VideoStream> {
        val streams = mutableListOf<VideoStream>()

        val secretHash = "44544"

        // "h" parameter: SHA-1 of the id followed by the version, as hex
        val combinedString = animeId + secretHash
        // The digest input is the id's default-charset bytes followed by the same value that is
        // sent as "v".
        val bytes = MessageDigest.getInstance("SHA-1").digest(combinedString.toByteArray())
        // Each byte becomes two lowercase hex digits, and negative bytes print unsigned, so -1
        // becomes "ff". SHA-1 therefore gives 40 characters.
        val hexString = bytes.joinToString(separator = "") { "%02x".format(it) }

        Timber.d("Using params: id=$animeId, v=$secretHash, h=$hexString, origin=$origin")


        // This client is separate from the one behind api, so it has no retry, cache or shared
        // header interceptors.
        val client = OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            followRedirects(true)
        }.build()

        val megaCloudDomains = listOf(
            origin.replace("https://", "").replace("http://", ""),
            "megacloud.tv"
        ).distinct().filter { it.isNotEmpty() }

        val requestHeaders = buildMap {
            put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/123.0.0.0 Safari/537.36")
            put("Referer", referrer)
            put("Origin", origin)
            put("Accept", "application/json, text/plain, */*")
            put("Accept-Language", "en-US,en;q=0.9")
            put("X-Requested-With", "XMLHttpRequest")
        }

        // Any failure for a host is logged and the loop moves on, so one bad host never aborts the
        // remaining ones.
        for (domain in megaCloudDomains) {
            try {
                val apiUrl = "https://$domain/embed-2/ajax/e-1/getSources?id=$animeId&v=$secretHash&h=$hexString&b=1878522368"
                Timber.d("Trying domain: $domain with endpoint: /embed-2/ajax/e-1/getSources")

                val request = Request.Builder()
                    .url(apiUrl)
                    .apply {
                        requestHeaders.forEach { (key, value) ->
                            addHeader(key, value)
                        }
                    }
                    .build()

                val response = client.newCall(request).execute()
                Timber.d("Response code: ${response.code}")
                // Failed responses are closed here because their bodies are never read; string()
                // on a successful body consumes it.
                if (!response.isSuccessful) response.close()

                if (response.isSuccessful) {
                    // A missing body becomes "{}", which fails the "sources" check below and falls
                    // through to the next host.
                    val responseBody = response.body?.string() ?: "{}"

                    // A cheap substring test skips JSON parsing when the key cannot be present.
                    if (responseBody.isNotEmpty() && responseBody.contains("sources")) {
                        try {
                            val json = JSONObject(responseBody)
                            if (json.has("sources")) {
                                val sourcesArray = json.getJSONArray("sources")
                                
                                if (sourcesArray.length() == 0) {
                                    Timber.d("API returned empty sources array, trying next option")
                                    continue
                                }
                                
                                Timber.d("Found ${sourcesArray.length()} sources")

                                for (i in 0 until sourcesArray.length()) {
                                    val source = sourcesArray.getJSONObject(i)
                                    if (source.has("file")) {
                                        val streamUrl = source.getString("file")
                                        // Sources without a "file" key are skipped. Sources
                                        // without a label are named "Auto".
                                        val label = if (source.has("label")) source.getString("label") else "Auto"
                                        
                                        // HLS is detected only by ".m3u8" appearing anywhere in
                                        // the URL.
                                        val isHls = streamUrl.contains(".m3u8")
                                        streams.add(VideoStream(streamUrl, label, isHls))
                                        Timber.d("Found stream: $label - $streamUrl")
                                    }
                                }

                                // If no entry had a "file", streams is still empty here, and the
                                // loop tries the next host.
                                if (streams.isNotEmpty()) {
                                    return streams
                                }
                            }
                        } catch (e: Exception) {
                            // A malformed body is treated like a miss, so the loop still tries the
                            // remaining hosts.
                            Timber.e(e, "Error parsing JSON response")
                        }
                    }
                }
            } catch (e: UnknownHostException) {
                Timber.e(e, "Unable to resolve host: $domain")
            } catch (e: Exception) {
                Timber.e(e, "Error with domain: $domain")
            }
        }

        // Reached only when no host produced a stream, so this is an empty list.
        return streams
    }
    suspend fun loadEpisodes(animeSlug: String, context: Context) = withContext(Dispatchers.IO) {
        // Streams of every server of the episode, by server name.
        ServerStreamsFetcher(context, animeSlug, this@HiAnimeRepository).fetch()
    }

    suspend fun fetchStreamLinks(context: String) = withContext(Dispatchers.IO) {
        AnimeDetailsFetcher(context, this@HiAnimeRepository).fetch()
    }

    /**
     * Unlike the other wrappers, this calls a function directly rather than a fetcher class,
     * passing referrer after context.
     */
    suspend fun fetchServerInfo(id: String, referrer: String, context: Context) =  withContext(Dispatchers.IO) {
        loadAllStreams(id, context, referrer)
    }

    suspend fun fetchByIndex(boxIndex: Int) = withContext(Dispatchers.IO) {
        RecentAnimeFetcher(this@HiAnimeRepository, boxIndex).fetch()
    }

    suspend fun fetchCategory(category: String) = withContext(Dispatchers.IO) {
        fetchEpisodeList(category)
    }

    suspend fun fetchLatest() = withContext(Dispatchers.IO) {
        HomePageFetcher(this@HiAnimeRepository).fetch()
    }

    suspend fun fetchPage(page: Int) = withContext(Dispatchers.IO) {
        PopularAnimeFetcher(this@HiAnimeRepository, page).fetch()
    }

    suspend fun fetchRecent(number: Int) = withContext(Dispatchers.IO) {
        fetchDubbedAnime(number)
    }

    suspend fun fetchSearchResults(query: String, context: Context) = withContext(Dispatchers.IO) {
        // query is a server link here; its playable streams.
        StreamExtractor(query, context, this@HiAnimeRepository).extract()
    }

    /**
     * coroutineScope does not switch dispatchers, so any blocking work in loadEpisodeServers runs
     * on the caller's thread.
     */
    suspend fun fetchGenre(genre: String) = coroutineScope {
        // genre is an episode id here; its video servers.
        loadEpisodeServers(genre, this@HiAnimeRepository)
    }
}
