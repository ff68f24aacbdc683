/*
 * Builds OkHttp clients and Retrofit instances for the TMDB API, plugin URLs and the GarneTix auth
 * service, all sharing one pair of cache-control interceptors and an optional cache held on this
 * object. Each builder call makes a fresh client, so proxy must be assigned before the call for
 * the cache to be attached. fetchMediaFusionStream sends one request with a fixed header set
 * through a service the caller supplies.
 */
package app.garnetix

import app.network.RetryPolicy
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.google.gson.GsonBuilder
import com.welrevex.core.data.api.GarneTixApiService
import com.welrevex.core.data.api.PluginApiService
import com.welrevex.core.data.model.movie.MediaFusionResponse
import com.welrevex.core.data.model.rr.DecodedConfig
import app.config.AppConfigHolder
import okhttp3.OkHttpClient
import okhttp3.Cache
import java.util.concurrent.TimeUnit

object InterceptorHolder {

    val networkInterceptor = CacheControlInterceptor(0)
    val applicationInterceptor = CacheControlInterceptor(1)
    /**
     * Null until assigned. Clients built while it is null get no cache, and reassigning it leaves
     * clients already built unchanged.
     */
    var proxy: Cache? = null

    // The response-side interceptor, the request-side one and the cache under the names the
    // repositories use.
    val networkCacheInterceptor get() = networkInterceptor
    val networkCacheControl get() = networkInterceptor
    val cacheControlOffline get() = networkInterceptor
    val offlineCacheInterceptor get() = applicationInterceptor
    val cacheInterceptor get() = applicationInterceptor
    val cacheControl get() = applicationInterceptor
    val baseInterceptor get() = applicationInterceptor
    val interceptor get() = applicationInterceptor
    /**
     * Both names read proxy at call time, so they return null until it is assigned.
     */
    val cacheConfig get() = proxy
    val cache get() = proxy

    suspend fun fetchMediaFusionStream(
        service: PluginApiService,
        url: String
    ): Response<MediaFusionResponse> {

        // Request headers imitate the Stremio desktop shell.
        val fakeChrome =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 15_4_1) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) QtWebEngine/5.15.2 Chrome/83.0.4103.122 " +
                    "Safari/537.36 StremioShell/4.4.168"

        // The header values are positional strings, so their order must match the parameter order
        // of getMediaFusion.
        return service.getMediaFusion(
            url,
            fakeChrome,
            "*/*",
            "https://app.strem.io",
            "cross-site",
            "cors",
            "empty",
            "https://app.strem.io/shell-v4.4/"
        )
    }

    fun getTmdbService(): Retrofit {
        val policy = RetryPolicy()
        policy.maxRetries = 4
        val clientBuilder = OkHttpClient.Builder().apply {
            callTimeout(1L, TimeUnit.MINUTES)
            connectTimeout(60L, TimeUnit.SECONDS)
            readTimeout(60L, TimeUnit.SECONDS)
            // Application interceptors run in the order added, so the retry policy sits outside
            // the request-side cache interceptor.
            addInterceptor(policy)
            addInterceptor(applicationInterceptor)
            // Network interceptors run only for requests that reach the network, not for responses
            // served from the cache.
            addNetworkInterceptor(networkInterceptor)
            proxy?.let { cache(it) }
        }
        val client: OkHttpClient = clientBuilder.build()

        val builder = Retrofit.Builder()
        builder.baseUrl("https://api.themoviedb.org/")
        builder.client(client)
        builder.addConverterFactory(GsonConverterFactory.create())

        // A new client and Retrofit are built on every call. Nothing is reused between calls.
        return builder.build()
    }

    /**
     * The plugin calls pass full URLs, so they share the TMDB service's client and converter.
     */
    fun pluginRetrofit(): Retrofit = getTmdbService()
    /** With [context], a 401 fetches a new token and retries the call once (TokenAuthenticator). */
    fun getGarneTixService(context: android.content.Context? = null): GarneTixApiService {

        val policy = RetryPolicy()
        policy.maxRetries = 4

        val clientBuilder = OkHttpClient.Builder().apply {
            callTimeout(1L, TimeUnit.MINUTES)
            connectTimeout(60L, TimeUnit.SECONDS)
            readTimeout(60L, TimeUnit.SECONDS)
            addInterceptor(policy)
            addInterceptor(applicationInterceptor)
            addNetworkInterceptor(networkInterceptor)
            proxy?.let { cache(it) }
            // Without a context no authenticator is set, so a 401 response goes back to the caller
            // unchanged.
            context?.let { authenticator(app.network2.TokenAuthenticator(it, 2)) }
        }
        val client = clientBuilder.build()

        // authUrl is used only when both data and verified are present. A null verified makes the
        // let return null, and a null or empty authUrl also falls back to the default.
        val base = AppConfigHolder.data
            ?.let {
                DecodedConfig(data = it, status = AppConfigHolder.verified ?: return@let null)
            }
            ?.data
            ?.garneTix
            ?.authUrl
            ?.takeIf { it.isNotEmpty() }
            ?: "https://auth.garnetix.xyz/"

        val builder = Retrofit.Builder()
        // Retrofit rejects a base URL that does not end in a slash, so a configured authUrl must
        // end in one.
        builder.baseUrl(base)
        builder.client(client)
        builder.addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        return builder.build().create(GarneTixApiService::class.java)
    }
}
