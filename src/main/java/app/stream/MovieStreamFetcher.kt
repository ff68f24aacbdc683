/*
 * Builds one Retrofit client on a tuned OkHttp stack at construction and uses it to fetch a
 * movie's streams, keeping only entries whose isValid() passes. The init block assigns api before
 * any call can run. Every fetchMovieStreams call then shares that client, its interceptors and any
 * configured cache, and turns any thrown Exception into a failed Result.
 */
package app.stream

import app.garnetix.ApiHeaderInterceptor
import app.garnetix.InterceptorHolder
import app.network.RetryPolicy
import com.welrevex.core.data.api.YtztvApiService
import com.welrevex.core.data.model.ytztv.YtztvStream
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * YTZTV API Client for fetching movie streams.
 */
class MovieStreamFetcher {
    private val api: YtztvApiService
    
    init {
        val retryInterceptor = RetryPolicy().apply { maxRetries = 4 }
        val client =
            OkHttpClient.Builder().apply {
                callTimeout(1L, TimeUnit.MINUTES)
                connectTimeout(60L, TimeUnit.SECONDS)
                readTimeout(60L, TimeUnit.SECONDS)
                // OkHttp runs application interceptors in the order they are added, so the retry
                // interceptor is outermost and each retry passes again through the cache-control
                // and header interceptors added after it.
                addInterceptor(retryInterceptor)
                addInterceptor(InterceptorHolder.cacheControl)
                addInterceptor(ApiHeaderInterceptor(5))
                // A network interceptor sees only requests that actually go to the network, not
                // responses served from the cache.
                addNetworkInterceptor(InterceptorHolder.networkCacheControl)
                // An HTTP cache is attached only when cacheConfig is non-null; otherwise responses
                // are not cached on disk.
                InterceptorHolder.cacheConfig?.let { cache(it) }
            }.build()

        api = Retrofit.Builder().apply {
            baseUrl("https://stream-api.example/")
            client(client)
            addConverterFactory(GsonConverterFactory.create())
        }
            .build()
            .create(YtztvApiService::class.java)
    }
    
    /**
     * Fetch streams for a movie ID
     * @param movieId movie ID
     * @return List of valid streams
     */
    suspend fun fetchMovieStreams(movieId: String): Result<List<YtztvStream>> {
        return try {
            Timber.d("Fetching YTZTV streams for movie: $movieId")
            
            val response = api.getMovieStreams(movieId)
            
            // Filter out invalid streams
            val validStreams = response?.streams?.filter { it.isValid() } ?: emptyList()
            
            Timber.d("Found ${validStreams.size} valid streams for movie: $movieId")
            Result.success(validStreams)
        } catch (e: Exception) {
            Timber.e(e, "Failed to fetch YTZTV movie streams for: $movieId")
            Result.failure(e)
        }
    }
}
