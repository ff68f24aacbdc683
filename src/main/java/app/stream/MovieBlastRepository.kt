package app.stream

import app.garnetix.ApiHeaderInterceptor
import app.garnetix.InterceptorHolder
import app.config.AppConfigHolder
import app.network.ApiClientBuilder
import app.network.RetryPolicy
import retrofit2.converter.gson.GsonConverterFactory
import com.welrevex.core.data.api.MovieBlastApiService
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.movieblast.MovieBlastDetailResponse
import com.welrevex.core.data.model.movieblast.MovieBlastItem
import com.welrevex.core.data.model.movieblast.MovieBlastMobileResponse
import com.welrevex.core.data.model.movieblast.MovieBlastVideo
import com.welrevex.core.data.model.rr.DecodedConfig
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import timber.log.Timber

/**
 * MovieBlast Repository - Fetches movie sources from MovieBlast API
 */
class MovieBlastRepository {

    /**
     * Built once when the repository is constructed, so the base URL and client settings come from
     * the remote config as it stands at that moment; config changes afterwards only reach the
     * token and enabled checks, not this service.
     */
    private val apiService: MovieBlastApiService = run {
        // The retry policy is installed below as the last application interceptor, so each request
        // it passes on has already gone through the offline-cache and header interceptors.
        val retryPolicy = RetryPolicy().apply { maxRetries = 3 }

        val httpClient = OkHttpClient.Builder().apply {
            // The one-minute call timeout bounds the whole call end to end, while connect and read
            // each allow 60 seconds, so a slow connect followed by a slow read can still be cut
            // off by the call timeout.
            callTimeout(1, TimeUnit.MINUTES)
            connectTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            // Application interceptors run in the order they are added: offline cache, then
            // headers, then retry.
            addInterceptor(InterceptorHolder.offlineCacheInterceptor)
            addInterceptor(ApiHeaderInterceptor())
            addInterceptor(retryPolicy)
            // A network interceptor runs only for requests that actually go to the network, not
            // for responses served from the cache.
            addNetworkInterceptor(InterceptorHolder.networkCacheInterceptor)
            // A disk cache is attached only when the holder provides one; with null the client
            // runs without a cache.
            InterceptorHolder.cacheConfig?.let { cache(it) }
        }.build()

        ApiClientBuilder(1).apply {
            val decoded = AppConfigHolder.getDecodedData()
            // A DecodedConfig is only built when both the decoded data and the flag are present;
            // if either is missing, every remote setting below falls back to its default.
            val decodedConfig = if (decoded != null && AppConfigHolder.getDecodedFlag() != null)
                DecodedConfig(decoded, AppConfigHolder.getDecodedFlag()!!)
            else null
            // The hard-coded URL is used when there is no config, no movieBlast section, or an
            // empty baseUrl, so an empty string in the config never becomes the base URL.
            setBaseUrl(decodedConfig?.data?.movieBlast?.baseUrl?.takeIf { it.isNotEmpty() } ?: "https://app.cloud-mb.xyz/")
            setOkHttpClient(httpClient)
            addConverterFactory(GsonConverterFactory.create())
        }.build().create(MovieBlastApiService::class.java)
    }

    /**
     * Read from the build configuration on first use and kept for the lifetime of the repository.
     */
    private val defaultToken: String by lazy { com.welrevex.core.BuildConfig.MOVIEBLAST_API_TOKEN }

    /**
     * Gibt die MovieBlast-Konfiguration aus der Remote-Config zurück.
     * null wenn keine Remote-Config vorhanden ist.
     */
    private fun getMovieBlastConfig(): com.welrevex.core.data.model.rr.MovieBlastConfig? {
        // Rebuilt on every call rather than cached, so token and enabled checks see the current
        // contents of AppConfigHolder.
        val decoded = AppConfigHolder.getDecodedData()
        val decodedConfig = if (decoded != null && AppConfigHolder.getDecodedFlag() != null)
            DecodedConfig(decoded, AppConfigHolder.getDecodedFlag()!!)
        else null
        return decodedConfig?.data?.movieBlast
    }

    /**
     * Gibt den MovieBlast-Token aus der Remote-Config zurück.
     * Ist dieser nicht gesetzt oder leer, wird der Standard-Token verwendet.
     */
    private fun getToken(): String {
        val configToken = getMovieBlastConfig()?.token
        // Both null and "" in the config select the default token; any other value, even
        // whitespace, is used as is.
        return if (!configToken.isNullOrEmpty()) configToken else defaultToken
    }
    
    /**
     * Get latest movies from MovieBlast with pagination
     */
    suspend fun fetchLatestMovies(page: Int = 1): Result<MovieResponse> {
        // Checked before any network work, so a disabled or tokenless setup fails fast without a
        // request.
        if (!isConfigured()) {
            return Result.failure(Exception("MovieBlast not configured"))
        }

        return try {
            Timber.d("MovieBlast: Fetching latest movies page $page")
            val wrapper = apiService.getMoviesByCategory(
                "latestmovies",
                getToken(),
                page
            )
            val body = wrapper.body()
            val items = body?.data

            // A body whose status is null counts as success; only an explicit false fails. An
            // empty data list is reported as a failure carrying the HTTP code, for example "Failed
            // to load latest movies: 200".
            if (wrapper.isSuccessful && body != null && body.status != false && !items.isNullOrEmpty()) {
                val movies = items
                    .filter { it.type?.lowercase() == "movie" }
                    .map { toMovieResult(it) }

                // A missing lastPage is treated as a single page.
                val totalPages = body.lastPage ?: 1
                Timber.d("MovieBlast: Loaded ${movies.size} latest movies (page $page of $totalPages)")
                Result.success(
                    MovieResponse(
                        page = page,
                        results = movies,
                        totalPages = totalPages,
                        totalResults = body.total ?: movies.size
                    )
                )
            } else {
                Timber.e("MovieBlast API error: ${wrapper.code()}")
                Result.failure(Exception("Failed to load latest movies: ${wrapper.code()}"))
            }
        } catch (e: Exception) {
            // Network and parsing exceptions are logged and returned as failures instead of being
            // thrown to the caller.
            Timber.e(e, "MovieBlast API error")
            Result.failure(e)
        }
    }

    /**
     * Get trending movies from MovieBlast with pagination
     */
    suspend fun fetchTrendingMovies(page: Int = 1): Result<MovieResponse> {
        if (!isConfigured()) {
            return Result.failure(Exception("MovieBlast not configured"))
        }

        return try {
            Timber.d("MovieBlast: Fetching trending movies page $page")
            val wrapper = apiService.getMoviesByCategory(
                "trending",
                getToken(),
                page
            )
            val body = wrapper.body()
            val items = body?.data

            // The same acceptance rules as the latest-movies fetch: HTTP success, a body, status
            // not false and a non-empty data list.
            if (wrapper.isSuccessful && body != null && body.status != false && !items.isNullOrEmpty()) {
                val movies = items
                    .filter { it.type?.lowercase() == "movie" }
                    .map { toMovieResult(it) }

                val totalPages = body.lastPage ?: 1
                Timber.d("MovieBlast: Loaded ${movies.size} trending movies (page $page of $totalPages)")
                Result.success(
                    MovieResponse(
                        page = page,
                        results = movies,
                        totalPages = totalPages,
                        totalResults = body.total ?: movies.size
                    )
                )
            } else {
                Timber.e("MovieBlast API error: ${wrapper.code()}")
                Result.failure(Exception("Failed to load trending: ${wrapper.code()}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "MovieBlast API error")
            Result.failure(e)
        }
    }
    
    /**
     * Fetch movie detail from MovieBlast
     */
    suspend fun fetchMovieDetail(mediaId: Int): Result<MovieBlastDetailResponse> {
        if (!isConfigured()) {
            return Result.failure(Exception("MovieBlast not configured"))
        }
        
        return try {
            val wrapper = apiService.getMediaDetail(
                mediaId,
                getToken()
            )
            val body = wrapper.body()

            // A body without an id is treated as a failure even when the HTTP status is
            // successful.
            if (wrapper.isSuccessful && body?.id != null) {
                Timber.d("MovieBlast: Loaded movie detail for ${body.title}")
                Result.success(body)
            } else {
                Timber.e("MovieBlast API error: ${wrapper.code()}")
                Result.failure(Exception("Failed to load detail: ${wrapper.code()}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "MovieBlast API error")
            Result.failure(e)
        }
    }
    
    /**
     * Search MovieBlast by query string
     */
    suspend fun searchMovieBlast(query: String): Result<List<MovieBlastItem>> {
        if (!isConfigured()) {
            return Result.failure(Exception("MovieBlast not configured"))
        }

        return try {
            val wrapper = apiService.search(
                query,
                getToken()
            )
            val body = wrapper.body()

            // An empty or missing search list is returned as a failure, not as an empty success,
            // so callers cannot tell "no hits" from an error by the Result type alone.
            if (wrapper.isSuccessful && !body?.search.isNullOrEmpty()) {
                Timber.d("MovieBlast: Search found ${body!!.search!!.size} results for '$query'")
                Result.success(body.search!!)
            } else {
                Timber.e("MovieBlast search error: ${wrapper.code()}")
                Result.failure(Exception("Search failed: ${wrapper.code()}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "MovieBlast search error")
            Result.failure(e)
        }
    }
    
    fun isAvailable(): Boolean {
        val configured = isConfigured()
        // Calls the config and token getters again only for logging, so the logged values can
        // differ from the ones behind the result if the config changes in between.
        Timber.d("MovieBlast: isAvailable check - config=${getMovieBlastConfig()}, token.isEmpty=${getToken().isEmpty()}, result=$configured")
        return configured
    }
    
    /**
     * MovieBlast ist aktiv, wenn es in der Remote-Config nicht deaktiviert ist
     * und ein Token vorhanden ist (aus der Remote-Config oder dem Standard-Token).
     */
    private fun isConfigured(): Boolean {
        // A missing config section or a missing enabled flag counts as enabled, so without a
        // remote config availability depends only on the default token being non-empty.
        val enabled = getMovieBlastConfig()?.enabled ?: true
        return enabled && getToken().isNotEmpty()
    }
    
    /**
     * Fetch home movies from MovieBlast mobile-content endpoint
     * Returns featured, trending and latest-movies
     */
    suspend fun fetchHomeMovies(): Result<HomeMoviesData> {
        // fetchMobileContent handles the configuration check, so we can just call it.
        val mobileContentResult = fetchMobileContent()
        
        // map transforms only a success; a failure from fetchMobileContent, including the
        // not-configured case, passes through unchanged.
        return mobileContentResult.map { mobileContent ->
            val featured = mobileContent.featured
                ?.filter { it.isMovie }
                ?.map { item ->
                    MovieResponse.Result(
                        false,
                        item.backdropPath,
                        null,
                        0,
                        null,
                        item.title,
                        item.overview,
                        item.voteAverage ?: 0.0,
                        item.posterPath,
                        item.releaseDate,
                        item.title,
                        false,
                        item.voteAverage ?: 0.0,
                        null,
                        null,
                        item.featuredId
                    )
                } ?: emptyList()
            
            val trending = mobileContent.trending
                ?.filter { it.type?.lowercase() == "movie" }
                ?.map { toMovieResult(it) } ?: emptyList()
            
            val latest = mobileContent.latestMovies
                ?.filter { it.type?.lowercase() == "movie" }
                ?.map { toMovieResult(it) } ?: emptyList()
            
            Timber.d("MovieBlast: Parsed - featured=${featured.size}, trending=${trending.size}, latestMovies=${latest.size}")
            
            HomeMoviesData(
                featured = featured,
                trending = trending,
                latestMovies = latest
            )
        }
    }
    
    /**
     * Fetch mobile content data from MovieBlast API
     */
    private suspend fun fetchMobileContent(): Result<MovieBlastMobileResponse> {
        if (!isConfigured()) {
            return Result.failure(Exception("MovieBlast not configured"))
        }

        return try {
            Timber.d("MovieBlast: Fetching mobile content...")
            val wrapper = apiService.getMobileContent(getToken())
            val body = wrapper.body()

            // Only a null body fails here; empty or missing lists are left to the callers, which
            // turn them into empty lists.
            if (wrapper.isSuccessful && body != null) {
                Timber.d("MovieBlast: Mobile content loaded - featured=${body.featured?.size}, " +
                        "trending=${body.trending?.size}, latestMovies=${body.latestMovies?.size}")
                Result.success(body)
            } else {
                Timber.e("MovieBlast API error: ${wrapper.code()}")
                Result.failure(Exception("Failed to load mobile content: ${wrapper.code()}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "MovieBlast API error")
            Result.failure(e)
        }
    }
    
    /**
     * Convert MovieBlastItem to MovieResponse.Result
     */
    private fun toMovieResult(item: MovieBlastItem): MovieResponse.Result {
        // The language code is turned into its English name, for example "en" becomes "English".
        // An unknown code is returned unchanged by getDisplayLanguage, and takeIf then turns it
        // into null rather than showing the raw code.
        val originalLang = item.originalLanguage?.let {
            try {
                Locale(it).getDisplayLanguage(Locale.ENGLISH).takeIf { name -> name.isNotEmpty() && name != it }
            } catch (e: Exception) { null }
        }
        // The arguments are positional, so their order must match the MovieResponse.Result
        // constructor; title and voteAverage are each passed twice.
        return MovieResponse.Result(
            false,
            item.backdropPath,
            item.genres?.mapNotNull { it.id },
            0,
            originalLang,
            item.title,
            item.overview,
            item.voteAverage ?: 0.0,
            item.posterPath,
            item.releaseDate ?: item.firstAirDate,
            item.title,
            false,
            item.voteAverage ?: 0.0,
            null,
            null,
            item.id
        )
    }
    
    /**
     * Fetch movie videos from MovieBlast
     * Returns the movie's video sources from the detail response
     */
    suspend fun fetchMovieVideos(mediaId: Int): Result<List<MovieBlastVideo>> {
        // A detail without videos gives an empty list as success; only a failed detail fetch gives
        // a failure.
        return fetchMovieDetail(mediaId).map { detail ->
            detail.videos.orEmpty()
        }
    }
    
    /**
     * Fetch series detail from MovieBlast
     */
    suspend fun fetchSeriesDetail(seriesId: Int): Result<MovieBlastDetailResponse> {
        if (!isConfigured()) {
            return Result.failure(Exception("MovieBlast not configured"))
        }
        
        return try {
            val wrapper = apiService.getSeriesDetail(
                seriesId,
                getToken()
            )
            val body = wrapper.body()

            // As with movie details, a missing id means failure regardless of the HTTP status.
            if (wrapper.isSuccessful && body?.id != null) {
                Timber.d("MovieBlast: Loaded series detail for ${body.title} with ${body.seasons?.size ?: 0} seasons")
                Result.success(body)
            } else {
                Timber.e("MovieBlast API error: ${wrapper.code()}")
                Result.failure(Exception("Failed to load series detail: ${wrapper.code()}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "MovieBlast API error")
            Result.failure(e)
        }
    }
    
    /**
     * Fetch videos for a specific episode
     */
    suspend fun fetchEpisodeVideos(seriesId: Int, seasonNumber: Int, episodeNumber: Int): Result<List<MovieBlastVideo>> {
        // The first season and then the first episode with a matching number are used; if either
        // is missing the result is an empty list as success, not a failure.
        return fetchSeriesDetail(seriesId).map { detail ->
            detail.seasons?.find { it.seasonNumber == seasonNumber }
                ?.episodes?.find { it.episodeNumber == episodeNumber }
                ?.videos.orEmpty()
        }
    }
    
    /**
     * Fetch home series data from MovieBlast mobile-content endpoint
     * Returns featured (latest series), recommended and popular series
     */
    suspend fun fetchSeriesHome(): Result<SeriesHomeData> {
        // Sends its own mobile-content request, so loading both the movie home and the series home
        // calls the endpoint twice.
        return fetchMobileContent().map { mobileContent ->
            val featured = mobileContent.latest
                ?.filter { it.isSeries }
                ?.map { toMovieResult(it) } ?: emptyList()
            
            val recommended = mobileContent.recommended
                ?.filter { it.isSeries }
                ?.map { toMovieResult(it) } ?: emptyList()
            
            // Unlike the other two lists, popular series are not filtered by isSeries, so every
            // item in that list is kept.
            val popularSeries = mobileContent.popularSeries
                ?.map { toMovieResult(it) } ?: emptyList()
            
            Timber.d("MovieBlast Series: featured=${featured.size}, recommended=${recommended.size}, popular=${popularSeries.size}")
            // Positional order is featured, recommended, then popular.
            SeriesHomeData(featured, recommended, popularSeries)
        }
    }
}
