/*
 * Queries several torrent and stream sources over HTTP and turns each answer into a Kotlin Result.
 * The init block builds an OkHttp client with timeouts, retries and the shared cache hooks for
 * torrentApi, while pluginApi comes from InterceptorHolder. Each method fetches a body, converts
 * it (raw text, parsed HTML or mapped JSON), logs it, then lets the raw HTTP status choose between
 * success and an ErrorState. Failures are reported through the Result rather than thrown as
 * exceptions.
 */
package app.stream

import app.anime.model.MediaFusionMapper
import app.anime.model.TorrentIoMapper
import app.anime.model.TorrentSearchParser
import app.garnetix.ErrorCodeRanges
import app.garnetix.InterceptorHolder
import app.network.RetryPolicy
import app.torrent.TorrentDownload
import com.welrevex.core.data.api.PluginApiService
import com.welrevex.core.data.api.TorrentApiService
import com.welrevex.core.data.model.common.SearchResult as TorrentSearchResult
import com.welrevex.core.data.model.common.ErrorState
import com.welrevex.core.data.model.movie.MediaFusionResponse
import com.welrevex.core.data.model.movie.TorrentIOResponse
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import timber.log.Timber

class TorrentSearchRepository {

    /**
     * Returns bodies as plain strings through the scalars converter, so the HTML-based searches
     * must parse the text themselves.
     */
    val torrentApi: TorrentApiService

    /**
     * Built from InterceptorHolder's plugin Retrofit; the client configured in init is not passed
     * to it.
     */
    val pluginApi: PluginApiService

    init {
        val client = OkHttpClient.Builder().apply {
            // The call timeout bounds the whole call at one minute, while connect and read may
            // each wait up to 60 seconds on their own.
            callTimeout(1L, TimeUnit.MINUTES)
            connectTimeout(60L, TimeUnit.SECONDS)
            readTimeout(60L, TimeUnit.SECONDS)
            // Application interceptors run in the order they are added, so this retry layer wraps
            // the cache interceptor added after it.
            addInterceptor(RetryPolicy().apply { maxRetries = 4 })
            // Shared interceptors and optional cache from InterceptorHolder.
            addInterceptor(InterceptorHolder.cacheInterceptor)
            // OkHttp runs network interceptors only for requests that reach the network, not for
            // answers served from the cache.
            addNetworkInterceptor(InterceptorHolder.networkCacheInterceptor)
            // A disk cache is attached only when InterceptorHolder supplies one; with null the
            // client has no cache.
            InterceptorHolder.cacheConfig?.let { cache(it) }
        }.build()
        torrentApi = Retrofit.Builder().apply {
            // Retrofit will not build without a base URL, and it must end with a slash.
            baseUrl("http://localhost/")
            addConverterFactory(ScalarsConverterFactory.create())
            client(client)
        }.build().create(TorrentApiService::class.java)
        pluginApi = InterceptorHolder.pluginRetrofit().create(PluginApiService::class.java)
    }

    suspend fun search1337x(
        query: String,
    ): Result<String> {
        return try {
            // The same fixed header text is passed to each scraping call that takes one.
            val userAgent =
                "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.3"

            val response = torrentApi.get1337xResponse(query, userAgent)
            Timber.i("Response: $response")
            // Success is judged from the raw OkHttp response, so the error branches below see the
            // real status code.
            return if (response.raw().isSuccessful) {
                // Returns the page text unparsed. If a successful response has a null body, the
                // assertion throws and the generic catch below wraps it.
                Result.success(response.body()!!.toString())
            } else {
                // A when takes its first matching branch, so a code lying in both ranges is
                // reported as a generic error.
                when (response.raw().code) {
                    in ErrorCodeRanges.genericErrors -> {
                        Result.failure(ErrorState.GenericApiError(response.raw().code))
                    }

                    in ErrorCodeRanges.serverDown -> {
                        Result.failure(ErrorState.ServerDownError)
                    }

                    else -> {
                        Result.failure(ErrorState.Undefined)
                    }
                }
            }
        } catch (e: IOException) {
            // OkHttp timeouts are IOExceptions too, so a request that runs out of time is also
            // reported as no internet. This catch must stay above the Exception catch, which would
            // otherwise take it.
            Result.failure(ErrorState.NoInternetException)
        } catch (e: Exception) {
            // Wraps the cause, so callers can reach the original exception through its cause.
            Result.failure(Exception(e))
        }
    }

    suspend fun searchBitSearch(
        query: String,
        bitsearchMagnet: String,
    ): Result<List<TorrentSearchResult>> {
        return try {
            val userAgent =
                "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.3"

            // The numeric arguments are passed to the service as they stand.
            val response = torrentApi.getBitSearchResponse(
                bitsearchMagnet,
                userAgent,
                query,
                1,
                2,
            )
            val html = response.body()
            // An empty or null page yields an empty list instead of calling the parser. The page
            // is parsed before the status is checked, but on an error status the list is dropped.
            val parsed: Response<List<TorrentSearchResult>> = if (html.isNullOrEmpty()) {
                Response.success(emptyList())
            } else {
                Response.success(TorrentSearchParser.parseTorrents(html))
            }
            Timber.i("Response: $parsed")
            return if (response.raw().isSuccessful) {
                // parsed always holds the non-null list wrapped just above, so this assertion
                // cannot fail.
                Result.success(parsed.body()!!)
            } else {
                when (response.raw().code) {
                    in ErrorCodeRanges.genericErrors -> {
                        Result.failure(ErrorState.GenericApiError(response.raw().code))
                    }

                    in ErrorCodeRanges.serverDown -> {
                        Result.failure(ErrorState.ServerDownError)
                    }

                    else -> {
                        Result.failure(ErrorState.Undefined)
                    }
                }
            }
        } catch (e: IOException) {
            Result.failure(ErrorState.NoInternetException)
        } catch (e: Exception) {
            Result.failure(Exception(e))
        }
    }

    /**
     * MediaFusion streams for the given type and id; a missing body yields an empty list.
     */
    suspend fun fetchMediaFusion(
        type: String,
        id: String,
    ): Result<List<TorrentSearchResult>> {
        return try {
            // type and id are joined with no separator, so for type "a/" and id "b" the path is
            // "a/b.json"; any separator must already be in one of them.
            val response = InterceptorHolder.fetchMediaFusionStream(pluginApi, "$type$id.json")
            val body: MediaFusionResponse? = response.body()
            // A missing body maps to an empty list, so a successful call with no body still
            // succeeds, with no results.
            val mapped: Response<List<TorrentSearchResult>> = if (body != null) {
                Response.success(with(MediaFusionMapper) { body.toSearchResults() })
            } else {
                Response.success(emptyList())
            }
            Timber.i("Response: $mapped")
            return if (response.raw().isSuccessful) {
                // Non-null by construction, as mapped was wrapped around a list in both branches.
                Result.success(mapped.body()!!)
            } else {
                when (response.raw().code) {
                    in ErrorCodeRanges.genericErrors -> {
                        Result.failure(ErrorState.GenericApiError(response.raw().code))
                    }

                    in ErrorCodeRanges.serverDown -> {
                        Result.failure(ErrorState.ServerDownError)
                    }

                    else -> {
                        Result.failure(ErrorState.Undefined)
                    }
                }
            }
        } catch (e: IOException) {
            Result.failure(ErrorState.NoInternetException)
        } catch (e: Exception) {
            Result.failure(Exception(e))
        }
    }

    suspend fun fetchTorrentDownloads(
        query: String,
        bitsearchMagnet: String,
    ): Result<List<TorrentSearchResult>> {
        return try {
            val userAgent =
                "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.3"

            // Takes query and the magnet argument in a different order than getBitSearchResponse,
            // so the arguments must follow this service method's own order.
            val response = torrentApi.getTorrentDownloads(
                query,
                userAgent,
                1,
                4,
                bitsearchMagnet,
            )
            val html = response.body()
            // Uses TorrentDownload's parser rather than TorrentSearchParser, because this source
            // returns a different page layout.
            val parsed: Response<List<TorrentSearchResult>> = if (html.isNullOrEmpty()) {
                Response.success(emptyList())
            } else {
                Response.success(TorrentDownload.parseDownloads(html))
            }
            Timber.i("Response: $parsed")
            return if (response.raw().isSuccessful) {
                Result.success(parsed.body()!!)
            } else {
                when (response.raw().code) {
                    in ErrorCodeRanges.genericErrors -> {
                        Result.failure(ErrorState.GenericApiError(response.raw().code))
                    }

                    in ErrorCodeRanges.serverDown -> {
                        Result.failure(ErrorState.ServerDownError)
                    }

                    else -> {
                        Result.failure(ErrorState.Undefined)
                    }
                }
            }
        } catch (e: IOException) {
            Result.failure(ErrorState.NoInternetException)
        } catch (e: Exception) {
            Result.failure(Exception(e))
        }
    }

    suspend fun fetchTorrentIO(type: String, id: String): Result<List<TorrentSearchResult>> {
        return try {
            // Unlike fetchMediaFusion, type and id go to the service separately, and it builds the
            // path itself.
            val response = pluginApi.getTorrentIO(type, id)
            val body: TorrentIOResponse? = response.body()
            // The mapper runs only for a non-null body; otherwise the result is an empty list, as
            // in fetchMediaFusion.
            val mapped: Response<List<TorrentSearchResult>> = if (body != null) {
                Response.success(with(TorrentIoMapper) { body.toSearchResults() })
            } else {
                Response.success(emptyList())
            }
            Timber.i("Response: $mapped")
            return if (response.raw().isSuccessful) {
                Result.success(mapped.body()!!)
            } else {
                when (response.raw().code) {
                    in ErrorCodeRanges.genericErrors -> {
                        Result.failure(ErrorState.GenericApiError(response.raw().code))
                    }

                    in ErrorCodeRanges.serverDown -> {
                        Result.failure(ErrorState.ServerDownError)
                    }

                    else -> {
                        Result.failure(ErrorState.Undefined)
                    }
                }
            }
        } catch (e: IOException) {
            Result.failure(ErrorState.NoInternetException)
        } catch (e: Exception) {
            Result.failure(Exception(e))
        }
    }

}
