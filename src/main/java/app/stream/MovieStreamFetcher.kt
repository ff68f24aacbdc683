package app.stream

import app.garnetix.ApiHeaderInterceptor
import app.garnetix.InterceptorHolder
import app.network.RetryPolicy
import com.welrevex.core.data.api.YtztvApiService
import com.welrevex.core.data.model.ytztv.YtztvStream
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * YTZTV API Client for fetching movie streams.
 */
class MovieStreamFetcher {
    /**
     * Built once in init and reused by every fetchMovieStreams call.
     */
    private val api: YtztvApiService
    
    init {
        // Retry settings are fixed here at maxRetries = 4.
        val retryInterceptor = RetryPolicy().apply { maxRetries = 4 }
        val client = l4.C_2(
            l4.B_2().apply {
                a(1L, TimeUnit.MINUTES)
                b(60L)
                c(60L)
                c.add(retryInterceptor)
                c.add(InterceptorHolder.cacheControl)
                c.add(ApiHeaderInterceptor(5))
                d.add(InterceptorHolder.networkCacheControl)
                // Skipped when InterceptorHolder.cacheConfig is null.
                InterceptorHolder.cacheConfig?.let { k_2 = it }
            },
        )

        api = A0.b_2(1).apply {
            a("https://stream-api.example/")
            b = client
            (i as ArrayList<Any?>).add(D4.a_2.c())
        }
            .b()
            .c(YtztvApiService::class.java)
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
            val validStreams = response?.streams?.filter { it.isValid } ?: emptyList()
            
            Timber.d("Found ${validStreams.size} valid streams for movie: $movieId")
            // A null response or a null stream list also ends here, so the caller gets success
            // with an empty list, not a failure.
            Result.success(validStreams)
        } catch (e: Exception) {
            Timber.e(e, "Failed to fetch YTZTV movie streams for: $movieId")
            Result.failure(e)
        }
    }
}
