package app.stream

import app.garnetix.BaseUrlInterceptor
import app.garnetix.InterceptorHolder
import app.providers.ProviderLambda
import com.welrevex.core.data.api.AnimeWorldApiService
import com.welrevex.core.data.model.rr.DecodedConfig
import config.AppConfigHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Process-wide singleton; obtain it through getInstance() so every caller shares one client.
 */
class AnimeRepository {

    companion object {
        @Volatile
        private var instance: AnimeRepository? = null

        fun getInstance(): AnimeRepository {
            // Double-checked locking: the @Volatile read skips the lock once set, and the second
            // null check stops two threads racing past the first from each building an instance.
            return instance ?: synchronized(this) {
                instance ?: AnimeRepository().also { instance = it }
            }
        }
    }

    // --- Lazy helpers ------------------------------------------
    val lazyFirst       by lazy(MovieFamily)
    val lazyScope       by lazy(ProviderLambda(this, 18))
    /**
     * Built once, eagerly, when the repository is constructed, so config read after that point
     * never changes the base URL.
     */
    val animeWorldApi: AnimeWorldApiService = run {
        val anyUrl    = AppConfigHolder.configData
        val enableAds = AppConfigHolder.configStatus

        // Build a DecodedConfig only when both parts are present
        val cfg: DecodedConfig? = if (anyUrl != null && enableAds != null)
            DecodedConfig(anyUrl, enableAds)
        else
            null

        // Falls back to the default host when the config is missing either part or holds an empty
        // URL.
        val baseUrl = cfg?.data
            ?.animeWorldUrl
            ?.takeIf { it.isNotEmpty() }
            ?: "https://watchanimeworld.in/"



        // Application interceptors run in the order added, so the logger sees the request before
        // BaseUrlInterceptor rewrites it.
        val client = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
            .addInterceptor(InterceptorHolder.applicationInterceptor)
            .addInterceptor(BaseUrlInterceptor(baseUrl))
            .addNetworkInterceptor(InterceptorHolder.networkInterceptor)
            .apply {
                // The cache is attached only when the holder has one; otherwise responses go
                // uncached.
                InterceptorHolder.cache?.let { cache(it) }
            }
            .build()

        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(AnimeWorldApiService::class.java)
    }
    /* ---------------------- public helpers (run on the IO dispatcher) ---------------------- */
    suspend fun fetchSearchResults(bundle: String)      = withContext(Dispatchers.IO) { searchBlock(bundle) }
    suspend fun fetchEpisodes(crypto: Int)              = withContext(Dispatchers.IO) { episodesBlock(crypto) }
    suspend fun fetchAnimeDetails(id: String)           = withContext(Dispatchers.IO) { detailsBlock(id) }
    suspend fun fetchServers(source: Int)               = withContext(Dispatchers.IO) { serversBlock(source) }
    suspend fun fetchEpisodeSources(ep: Int)            = withContext(Dispatchers.IO) { sourcesBlock(ep) }
    suspend fun fetchPage(session: Int, key: Int)       = withContext(Dispatchers.IO) { pageBlock(session, key) }
    suspend fun fetchTopAnime(type: Int)                = withContext(Dispatchers.IO) { topBlock(type) }
    suspend fun fetchGenre(action: String)              = withContext(Dispatchers.IO) { genreBlock(action) }
}
