package app.stream

import app.anime.model.MediaFusionMapper
import app.anime.model.TorrentIoMapper
import app.anime.model.TorrentSearchParser
import app.garnetix.ErrorCodeRanges
import app.garnetix.InterceptorHolder
import app.network.RetryPolicy
import app.result.MyResult
import app.torrent.TorrentDownload
import com.welrevex.core.data.api.PluginApiService
import com.welrevex.core.data.api.TorrentApiService
import com.welrevex.core.data.model.common.ErrorState
import com.welrevex.core.data.model.movie.MediaFusionResponse
import com.welrevex.core.data.model.movie.TorrentIOResponse
import java.io.IOException
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Wraps the torrent and plugin endpoints. Each call returns a Result whose failure holds an
 * ErrorState or a wrapped exception rather than throwing.
 */
class TorrentSearchRepository {

    val torrentApi: TorrentApiService

    val pluginApi: PluginApiService

    /**
     * torrentApi uses the client configured here. pluginApi comes from InterceptorHolder and is
     * never given this client.
     */
    init {
        val client = l4.C_2(l4.B_2().apply {
            a(1L, TimeUnit.MINUTES)
            b(60L)
            c(60L)
            // RetryPolicy attempts failed calls again, with maxRetries set to 4.
            c.add(RetryPolicy().apply { maxRetries = 4 })
            // Shared interceptors and optional cache from InterceptorHolder.
            c.add(InterceptorHolder.cacheInterceptor)
            d.add(InterceptorHolder.networkCacheInterceptor)
            // cacheConfig is optional. When it is null, the builder keeps its own value.
            InterceptorHolder.cacheConfig?.let { k_2 = it }
        })
        torrentApi = A0.b_2(1).apply {
            a("http://localhost/")
            (i as ArrayList<Any>).add(E4.c_2())
            b = client
        }.b().c(TorrentApiService::class.java)
        pluginApi = InterceptorHolder.pluginRetrofit().c(PluginApiService::class.java)
    }

    /**
     * Returns the 1337x response body as a raw string. No parsing happens here.
     */
    suspend fun search1337x(
        query: String,
    ): Result<String> {
        return try {
            val userAgent =
                "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.3"

            val response = torrentApi.get1337xResponse(query, userAgent)
            Timber.i("Response: $response")
            // A successful response with a null body makes !! throw, and that ends up in the
            // generic Exception branch below.
            return if (response.a.isSuccessful) {
                Result.success(response.b!!)
            } else {
                // genericErrors is tested before serverDown, so a code in both ranges maps to
                // GenericApiError.
                when (response.a.i) {
                    in ErrorCodeRanges.genericErrors -> {
                        Result.failure(ErrorState.GenericApiError(response.a.i))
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
            // This catch must stay ahead of the Exception catch. If they were swapped, network
            // failures would return as wrapped exceptions instead of NoInternetException.
            Result.failure(ErrorState.NoInternetException)
        } catch (e: Exception) {
            MyResult.failure(Exception(e))
        }
    }

    /**
     * Searches BitSearch with timePeriod 2 and parses the HTML into results. Only page 1 is ever
     * requested.
     */
    suspend fun searchBitSearch(
        query: String,
        bitsearchMagnet: String,
    ): Result<List<TorrentSearchResult>> {
        return try {
            val userAgent =
                "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.3"

            val response = torrentApi.getBitSearchResponse(
                query,
                userAgent,
                bitsearchMagnet,
                page = 1,
                timePeriod = 2,
            )
            val html = response.b
            // A null or empty page becomes an empty list, not a failure.
            val parsed: C4.W_2<List<TorrentSearchResult>> = if (html.isNullOrEmpty()) {
                C4.W_2.a(emptyList())
            } else {
                C4.W_2.a(TorrentSearchParser.parseTorrents(html))
            }
            Timber.i("Response: $parsed")
            return if (parsed.a.isSuccessful) {
                Result.success(parsed.b!!)
            } else {
                // This status comes from the wrapped parse result, not from the HTTP response, so
                // the original response code is not checked.
                when (parsed.a.i) {
                    in ErrorCodeRanges.genericErrors -> {
                        Result.failure(ErrorState.GenericApiError(parsed.a.i))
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
            MyResult.failure(Exception(e))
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
            // Type and id are joined with no separator, so "movie" and "tt123" give
            // "moviett123.json".
            val response = InterceptorHolder.getMediaFusion(pluginApi, "$type$id.json")
            val body: MediaFusionResponse? = response.b
            val mapped: C4.W_2<List<TorrentSearchResult>> = if (body != null) {
                C4.W_2.a(MediaFusionMapper.toSearchResults(body))
            } else {
                C4.W_2.a(emptyList())
            }
            Timber.i("Response: $mapped")
            return if (mapped.a.isSuccessful) {
                Result.success(mapped.b!!)
            } else {
                when (mapped.a.i) {
                    in ErrorCodeRanges.genericErrors -> {
                        Result.failure(ErrorState.GenericApiError(mapped.a.i))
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
            MyResult.failure(Exception(e))
        }
    }

    /**
     * Follows the same flow as searchBitSearch, but uses timePeriod 4 and parses the page into
     * TorrentDownload entries. Only page 1 is requested.
     */
    suspend fun fetchTorrentDownloads(
        query: String,
        bitsearchMagnet: String,
    ): Result<List<TorrentDownload>> {
        return try {
            val userAgent =
                "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.3"

            val response = torrentApi.getTorrentDownloads(
                query,
                userAgent,
                page = 1,
                timePeriod = 4,
                bitsearchMagnet,
            )
            val html = response.b
            val parsed: C4.W_2<List<TorrentDownload>> = if (html.isNullOrEmpty()) {
                C4.W_2.a(emptyList())
            } else {
                C4.W_2.a(TorrentDownload.parseDownloads(html))
            }
            Timber.i("Response: $parsed")
            return if (parsed.a.isSuccessful) {
                Result.success(parsed.b!!)
            } else {
                when (parsed.a.i) {
                    in ErrorCodeRanges.genericErrors -> {
                        Result.failure(ErrorState.GenericApiError(parsed.a.i))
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
            MyResult.failure(Exception(e))
        }
    }

    /**
     * Passes type and id to getTorrentIO unchanged. A missing body yields an empty list, and
     * status handling matches the other fetches.
     */
    suspend fun fetchTorrentIO(type: String, id: String): Result<List<TorrentSearchResult>> {
        return try {
            val response = pluginApi.getTorrentIO(type, id)
            val body: TorrentIOResponse? = response.b
            val mapped: C4.W_2<List<TorrentSearchResult>> = if (body != null) {
                C4.W_2.a(TorrentIoMapper.toSearchResults(body))
            } else {
                C4.W_2.a(emptyList())
            }
            Timber.i("Response: $mapped")
            return if (mapped.a.isSuccessful) {
                Result.success(mapped.b!!)
            } else {
                when (mapped.a.i) {
                    in ErrorCodeRanges.genericErrors -> {
                        Result.failure(ErrorState.GenericApiError(mapped.a.i))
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
            MyResult.failure(Exception(e))
        }
    }

}
