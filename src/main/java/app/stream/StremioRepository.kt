/*
 * Builds a Retrofit client for the Cinemeta Stremio endpoint and wraps its metadata and search
 * calls in Result. The api property is built once for each instance, during construction, and both
 * suspend functions use it. Both functions map responses the same way: the body on success, an
 * ErrorState chosen by the range the HTTP code falls in, NoInternetException for IOException, and
 * any other exception wrapped in a new Exception.
 */
package app.stream

import app.garnetix.ErrorCodeRanges
import app.garnetix.InterceptorHolder
import app.network.ApiClientBuilder
import app.network.RetryPolicy
import retrofit2.converter.gson.GsonConverterFactory
import com.welrevex.core.data.api.StremioApiService
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import timber.log.Timber

class StremioRepository {
    val api: StremioApiService = run {
        // Configured for four retries and added as an application interceptor.
        val retryPolicy = RetryPolicy().apply { maxRetries = 4 }
        val client =
                OkHttpClient.Builder().apply {
                            connectTimeout(1, TimeUnit.MINUTES)
                            readTimeout(60, TimeUnit.SECONDS)
                            writeTimeout(60, TimeUnit.SECONDS)
                            addInterceptor(retryPolicy)
                            // Application interceptors see every call, including ones served from
                            // the cache; the network interceptor below sees only requests that
                            // reach the network.
                            addInterceptor(InterceptorHolder.cacheControl)
                            addNetworkInterceptor(InterceptorHolder.networkCacheControl)
                            // A disk cache is attached only when cacheConfig is non-null.
                            InterceptorHolder.cacheConfig?.let { cache(it) }
                        }
                        .build()
        ApiClientBuilder(1).apply {
            setBaseUrl("https://v3-cinemeta.strem.io/")
            setOkHttpClient(client)
            addConverterFactory(GsonConverterFactory.create())
        }.run { build().create(StremioApiService::class.java) }
    }

    /**
     * The return type is inferred as a Result of the API's body type.
     */
    suspend fun fetchMetadata(id: String) =
            try {
                val response = api.getMovieMetadata(id)
                Timber.i("Response: $response")
                if (response.isSuccessful) {
                    // A successful response with no body makes !! throw NullPointerException,
                    // which the Exception catch below returns as a wrapped failure.
                    Result.success(response.body()!!)
                } else {
                    val code = response.code()
                    when (code) {
                        in ErrorCodeRanges.generic -> Result.failure(ErrorState.GenericApiError(code))
                        in ErrorCodeRanges.serverDown -> Result.failure(ErrorState.ServerDownError)
                        else -> Result.failure(ErrorState.Undefined)
                    }
                }
            } catch (e: IOException) {
                Result.failure(ErrorState.NoInternetException)
            } catch (e: Exception) {
                // The original exception becomes the cause of the new one; unlike
                // ServerLinkFetcher, nothing is logged here.
                Result.failure(Exception(e))
            }

    /**
     * Uses the same response mapping as fetchMetadata, including the null-body behaviour.
     */
    suspend fun search(query: String) =
            try {
                val response = api.searchMovies(query)
                Timber.i("Response: $response")
                if (response.isSuccessful) {
                    Result.success(response.body()!!)
                } else {
                    val code = response.code()
                    when (code) {
                        in ErrorCodeRanges.generic -> Result.failure(ErrorState.GenericApiError(code))
                        in ErrorCodeRanges.serverDown -> Result.failure(ErrorState.ServerDownError)
                        else -> Result.failure(ErrorState.Undefined)
                    }
                }
            } catch (e: IOException) {
                Result.failure(ErrorState.NoInternetException)
            } catch (e: Exception) {
                Result.failure(Exception(e))
            }
}
