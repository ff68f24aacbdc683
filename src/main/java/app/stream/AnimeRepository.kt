/*
 * Keeps one shared repository that owns a Retrofit AnimeWorldApiService and exposes suspend
 * fetchers. Each public fetcher switches to Dispatchers.IO and forwards its arguments unchanged to
 * a private block. Most blocks build a fetcher object with this repository, one hands the service
 * to a search function, and one requests Hindi series itself. The base URL and HTTP client are
 * fixed when the first instance is built.
 */
package app.stream

import app.garnetix.BaseUrlInterceptor
import app.garnetix.InterceptorHolder
import app.anime.model.AnimeWorldParser
import app.extractors.fireplayer.FirePlayerExtractor
import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.api.AnimeWorldApiService
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import com.welrevex.core.data.model.rr.DecodedConfig
import app.config.AppConfigHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

class AnimeRepository {

    companion object {
        @Volatile
        private var instance: AnimeRepository? = null

        fun getInstance(): AnimeRepository {
            // The second null check inside synchronized stops two threads that both saw null from
            // each creating an instance, and @Volatile makes the published instance visible to
            // other threads.
            return instance ?: synchronized(this) {
                instance ?: AnimeRepository().also { instance = it }
            }
        }
    }

    // --- Lazy helpers ------------------------------------------
    val lazyScope       = lazy { FirePlayerExtractor(OkHttpClient()) }
    /**
     * Runs once, at construction, so the config must already be in AppConfigHolder by the first
     * getInstance call. Later changes to it are not picked up.
     */
    val animeWorldApi: AnimeWorldApiService = run {
        val anyUrl    = AppConfigHolder.configData
        val enableAds = AppConfigHolder.configStatus

        // Build a DecodedConfig only when both parts are present
        val cfg: DecodedConfig? = if (anyUrl != null && enableAds != null)
            DecodedConfig(anyUrl, enableAds)
        else
            null

        // Falls back to the default URL when either config part is missing, when data or
        // animeWorldUrl is null, or when the URL is empty.
        val baseUrl = cfg?.data
            ?.animeWorldUrl
            ?.takeIf { it.isNotEmpty() }
            ?: "https://watchanimeworld.in/"



        // Application interceptors run in the order they are added, so the logger sees each
        // request before the holder's interceptor and BaseUrlInterceptor act on it.
        val client = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
            .addInterceptor(InterceptorHolder.applicationInterceptor)
            .addInterceptor(BaseUrlInterceptor(baseUrl))
            .addNetworkInterceptor(InterceptorHolder.networkInterceptor)
            .apply {
                // The HTTP cache is set only when the holder provides one.
                InterceptorHolder.cache?.let { cache(it) }
            }
            .build()

        // The scalars converter lets service methods return response bodies as plain strings for
        // the parsers.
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

    // The AnimeWorld fetchers behind them.
    private suspend fun searchBlock(slug: String) = AnimeDetailsFetcher3(this, slug)()
    private suspend fun episodesBlock(page: Int) = DragonBallSeriesFetcher(this, page)()
    private suspend fun detailsBlock(episodeId: String) = EpisodeStreamFetcher(episodeId, this).fetch()
    private suspend fun sourcesBlock(page: Int) = NarutoSeriesFetcher(this, page).fetch()
    private suspend fun pageBlock(season: Int, offset: Int) = SeasonEpisodesFetcher(this, season, offset).fetch()
    private suspend fun topBlock(page: Int) = ShinchanSeriesFetcher(this, page).fetch()
    /**
     * Unlike the other blocks, this one passes the API service rather than the repository.
     */
    private suspend fun genreBlock(query: String) = searchAnimeCoroutine(animeWorldApi, query)

    // Hindi-dubbed series, handled as the franchise fetchers do.
    private suspend fun serversBlock(page: Int): Result<List<HiAnimeItem>> = try {
        val resp = animeWorldApi.getHindiAnimeSeries(page)
        // A 2xx code parses the body, and runCatching turns a missing body or a parse error into a
        // failure. Codes in the client or server ranges map to their ErrorState, and any other
        // code gives Undefined.
        when (resp.code()) {
            in 200..299 -> runCatching { AnimeWorldParser.parseAnimeList(resp.body()!!) }
            in ErrorCodeRanges.clientErrorRange -> Result.failure(ErrorState.GenericApiError(resp.code()))
            in ErrorCodeRanges.serverErrorRange -> Result.failure(ErrorState.ServerDownError)
            else -> Result.failure(ErrorState.Undefined)
        }
    } catch (e: IOException) {
        // I/O errors are caught before the general handler, so they report NoInternetException
        // rather than CallError.
        Result.failure(ErrorState.NoInternetException)
    } catch (e: Exception) {
        Result.failure(ErrorState.CallError(e))
    }
}
