/*
 * Client for one streaming catalogue service, built on an OkHttp client and Retrofit, which turns
 * its search, ranking, season, detail and playback endpoints into Result values and app model
 * types. Each fetch method catches its own exceptions, logs them and returns Result.failure, so
 * callers choose between getOrNull defaults and propagating the error. Most playback-related
 * fetches first call bootstrap, which looks for a guest token in shared preferences and the
 * decoded app config. getStreams is the main path: it loads subject detail and then tries
 * play-info per dub, the resource endpoint, and finally the detail's resourceDetectors, stopping
 * at the first step that yields videos.
 */
package app.stream

import com.welrevex.core.data.api.MovieBoxApiService
import com.welrevex.core.data.model.extractor.Track
import com.welrevex.core.data.model.extractor.Video
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.moviebox.MovieBoxResourceItem
import com.welrevex.core.data.model.moviebox.MovieBoxSeasonInfo
import com.welrevex.core.data.model.moviebox.MovieBoxStream
import com.welrevex.core.data.model.moviebox.MovieBoxSubject
import com.welrevex.core.data.model.rr.DecodedConfig
import com.welrevex.core.data.model.tv.TvShowDetails
import app.garnetix.ApiHeaderInterceptor
import app.garnetix.InterceptorHolder
import app.garnetix.PrefsHolder
import app.config.AppConfigHolder
import app.network.RetryPolicy
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import timber.log.Timber

class MovieBoxSource {

    /**
     * Built once in init, so the base URL chosen there stays fixed for this instance even if the
     * app config changes later; several calls pass absolute URLs or host arguments instead of
     * relying on it.
     */
    val apiService: MovieBoxApiService

    init {
        // Configured with maxRetries = 4 and registered below as the last application interceptor,
        // after the two header-related interceptors.
        val levelInterceptor = RetryPolicy()
        levelInterceptor.maxRetries = 4
        val clientBuilder = OkHttpClient.Builder()
        // One timeout of 1 minute, then two of 60 seconds
        clientBuilder.callTimeout(1L, TimeUnit.MINUTES)
        clientBuilder.connectTimeout(60L, TimeUnit.SECONDS)
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS)

        // Request pipeline (in order)
        clientBuilder.addInterceptor(InterceptorHolder.baseInterceptor)
        // OkHttp runs application interceptors in the order they are added, once per call, before
        // any network interceptor sees the request.
        clientBuilder.addInterceptor(ApiHeaderInterceptor(3))
        clientBuilder.addInterceptor(levelInterceptor)

        // Network pipeline (in order)
        clientBuilder.addNetworkInterceptor(ApiHeaderInterceptor(4))
        // Network interceptors run for each actual network exchange, including redirects, and are
        // not invoked when the response comes from the cache.
        clientBuilder.addNetworkInterceptor(InterceptorHolder.networkInterceptor)

        // Cache
        InterceptorHolder.cacheConfig?.let { clientBuilder.cache(it) }
        // A cache is attached only when the holder provides one; with null the client has no HTTP
        // cache.
        val client = clientBuilder.build()

        val serviceBuilder = Retrofit.Builder()
        // Falls back to the built-in default when there is no decoded config, no base URL in it,
        // or the configured base URL is an empty string.
        val baseUrl = currentConfig()?.data?.movieBox?.baseUrl?.takeIf { it.isNotEmpty() }
            ?: "https://api3.aoneroom.com/"
        serviceBuilder.baseUrl(baseUrl)
        serviceBuilder.client(client)
        serviceBuilder.addConverterFactory(GsonConverterFactory.create())
        apiService = serviceBuilder.build().create(MovieBoxApiService::class.java)
    }

    /**
     * Bootstrap a guest JWT when none is stored or configured yet,
     * by requesting the app config and then reading the stored token again.
     */
    suspend fun bootstrap() {
        // Skip if we already have JWT
        val existing = PrefsHolder.prefs?.getString("jwt_token", null)?.takeIf { it.isNotEmpty() }
            ?: currentConfig()?.data?.movieBox?.jwtToken?.takeIf { it.isNotEmpty() }
        // A token counts as present if either source holds a non-empty value; preferences are
        // checked before the config.
        if (existing != null) return

        try {
            Timber.d("MovieBox: Bootstrapping guest JWT...")
            // The response is discarded; the method only rechecks preferences and config
            // afterwards, so whether a token appears depends on code outside this class.
            apiService.getAppConfig("https://api3.aoneroom.com", "")
            val jwt = PrefsHolder.prefs?.getString("jwt_token", null)?.takeIf { it.isNotEmpty() }
                ?: currentConfig()?.data?.movieBox?.jwtToken?.takeIf { it.isNotEmpty() }
            Timber.d("MovieBox: Bootstrap done, JWT=${if (jwt != null) "obtained" else "NOT obtained"}")
        } catch (e: Exception) {
            // Failures are only logged, so callers continue with their own request whether or not
            // a token was obtained.
            Timber.e(e, "MovieBox: Bootstrap failed")
        }
    }

    /**
     * Get max episodes for a specific season, or 0 when unknown.
     * Queries season-info API and finds the matching season's maxEp.
     */
    suspend fun getMaxEpisode(subjectId: String, season: Int): Int {
        // A failed season fetch becomes null, so errors and missing seasons both give 0. Example:
        // seasons [se=1 maxEp=10, se=2 maxEp=8] with season 2 gives 8, with season 3 gives 0.
        val seasons = fetchSeasons(subjectId).getOrNull()
        val matched = seasons?.find { it.se == season }
        return matched?.maxEp ?: 0
    }

    /**
     * Fetch subjectDetail from gateway endpoint.
     */
    suspend fun fetchGatewayDetail(
        subjectId: String,
    ): Result<MovieBoxSubject> {
        // Bootstrap runs inside the try, but it handles its own exceptions, so only the detail
        // request itself can reach the catch below.
        return try {
            bootstrap()
            val url = "https://gapi.inmoviebox.com/wefeed-mobile-bff/subject-api/get" +
                "?host=https://gapi.inmoviebox.com&subjectId=$subjectId"
            val response = apiService.getSubjectDetailByUrl(url)
            // A successful HTTP status with a missing body or missing data is still reported as a
            // failure, so callers never receive a null subject.
            if (response.raw().isSuccessful) {
                val data = response.body()?.data
                if (data != null) {
                    Timber.d("MovieBox: Gateway detail for $subjectId, resources=${data.resourceDetectors?.size ?: 0}")
                    Result.success(data)
                } else {
                    Result.failure(Exception("No data"))
                }
            } else {
                Result.failure(Exception("API Error: ${response.raw().code}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "MovieBox gateway detail error")
            Result.failure(e)
        }
    }

    /**
     * Fetch play info (streams) from play-info endpoint.
     */
    suspend fun fetchPlayInfo(
        subjectId: String,
        season: Int,
        episode: Int,
    ): Result<List<MovieBoxStream>> {
        return try {
            bootstrap()
            val response = apiService.getPlayInfo(
                subjectId,
                season,
                episode,
                "https://gapi.inmoviebox.com",
            )
            if (response.raw().isSuccessful) {
                // A successful response with no body, data or streams yields an empty list rather
                // than a failure.
                Result.success(response.body()?.data?.streams ?: emptyList())
            } else {
                Result.failure(Exception("API Error: ${response.raw().code}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "MovieBox play-info error")
            Result.failure(e)
        }
    }

    /**
     * Ranking list entries that are movies, mapped to MovieResponse.Result.
     */
    suspend fun getRankingMovies(
        keyword: String,
        page: Int,
    ): Result<List<MovieResponse.Result>> {
        // Each call issues its own ranking request; entries where isMovie is false are dropped
        // here.
        return fetchRankingList(keyword, page).map { subjects ->
            subjects.filter { it.isMovie }.map { toMovieResult(it) }
        }
    }

    /**
     * Ranking list entries that are series, mapped to MovieResponse.Result.
     */
    suspend fun getRankingSeries(
        keyword: String,
        page: Int,
    ): Result<List<MovieResponse.Result>> {
        // Same request as getRankingMovies, filtered on isSeries instead; a subject with neither
        // flag set appears in neither list.
        return fetchRankingList(keyword, page).map { subjects ->
            subjects.filter { it.isSeries }.map { toMovieResult(it) }
        }
    }

    /**
     * Fetch ranking list from apig.inmoviebox.com.
     */
    suspend fun fetchRankingList(
        keyword: String,
        page: Int,
    ): Result<List<MovieBoxSubject>> {
        return try {
            // Unlike the playback calls, this does not call bootstrap first; each call asks for
            // one page of 10 subjects.
            val response = apiService.getRankingList(
                "https://apig.inmoviebox.com",
                0,
                keyword,
                page,
                10,
            )
            if (response.raw().isSuccessful) {
                Result.success(response.body()?.data?.subjects ?: emptyList())
            } else {
                Result.failure(Exception("API Error: ${response.raw().code}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "MovieBox ranking-list error")
            Result.failure(e)
        }
    }

    /**
     * Fetch resources from resource endpoint.
     */
    suspend fun fetchResources(
        subjectId: String,
        season: Int,
        episode: Int,
    ): Result<List<MovieBoxResourceItem>> {
        return try {
            bootstrap()
            val response = apiService.getResource(
                subjectId,
                season,
                episode,
                episode,
                episode,
                episode,
                "https://gapi.inmoviebox.com",
                0,
                1,
                0,
                10,
                0,
            )
            if (response.raw().isSuccessful) {
                // Success with a null body, data or list is returned as an empty list, which
                // getStreams treats the same as a failure.
                Result.success(response.body()?.data?.list ?: emptyList())
            } else {
                Result.failure(Exception("API Error: ${response.raw().code}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "MovieBox resource error")
            Result.failure(e)
        }
    }

    /**
     * Fetch season info from season-info endpoint.
     */
    suspend fun fetchSeasons(subjectId: String): Result<List<MovieBoxSeasonInfo>> {
        return try {
            val response = apiService.getSeasonInfo(subjectId)
            if (response.raw().isSuccessful) {
                // A null body or seasons field gives an empty list, so success does not guarantee
                // any seasons.
                Result.success(response.body()?.data?.seasons ?: emptyList())
            } else {
                Result.failure(Exception("API Error: ${response.raw().code}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "MovieBox season-info error")
            Result.failure(e)
        }
    }

    /**
     * Get TV seasons list for navigation.
     */
    suspend fun getTvSeasons(subjectId: String, id: String): List<TvShowDetails.Season> {
        // A failed fetch and an empty season list both give an empty result here.
        val seasons = fetchSeasons(subjectId).getOrNull() ?: return emptyList()
        // Missing season numbers default to 1 and missing episode counts to 0; for example
        // se=null, maxEp=null becomes "Season 1" with 0 episodes, and the caller's id is attached
        // to each entry.
        return seasons.map { s ->
            TvShowDetails.Season(
                null,
                s.maxEp ?: 0,
                null,
                "Season ${s.se ?: 1}",
                null,
                id,
                s.se ?: 1,
            )
        }
    }

    /**
     * Get streams for a subject/movie.
     * Tries play-info for each dub's subjectId, then the resource endpoint,
     * then resourceDetectors[] from the subject detail.
     */
    suspend fun getStreams(
        subjectId: String,
        id: String,
        season: Int,
        episode: Int,
        isMovie: Boolean,
    ): Result<List<Video>> {
        try {
            bootstrap()
            val videos = mutableListOf<Video>()

            // 1. Get detail via gateway subjectDetail endpoint
            val detail = fetchGatewayDetail(subjectId).getOrNull()
                ?: fetchDetail(subjectId).getOrElse {
                    // The return inside getOrElse leaves getStreams itself, so when both the
                    // gateway and the fallback detail fail, the fallback's error is returned.
                    return Result.failure(it)
                }

            // 2. Build subjectId map: dubs[] has subjectId per language, requested subjectId first
            val subjectIdMap = mutableListOf<Pair<String, String>>()
            // The dub whose subjectId equals the requested one supplies the label for the
            // requested subject; the replace turns, for example, "English dub" into "English
            // Audio". If several dubs match, the last one wins.
            var originalLang = "Original"
            if (detail.dubs != null) {
                for (dub in detail.dubs) {
                    if (dub.subjectId == subjectId) {
                        originalLang = dub.lanName?.replace("dub", "Audio") ?: "Original"
                    } else if (!dub.subjectId.isNullOrEmpty()) {
                        subjectIdMap.add(Pair(dub.subjectId, dub.lanName?.replace("dub", "Audio") ?: "Unknown"))
                    }
                }
            }
            // Inserted at index 0 after the loop so the requested subject is always tried first,
            // even when dubs is null or contains no match.
            subjectIdMap.add(0, Pair(subjectId, originalLang))

            // 3. PRIMARY: Try play-info API for each dub's subjectId
            for ((mappedSubjectId, langName) in subjectIdMap) {
                if (isMovie) continue  // play-info is skipped for movies
                // Each dub's subjectId is queried with the same season and episode; a failed
                // lookup just moves on to the next language.
                val playInfo = fetchPlayInfo(mappedSubjectId, season, episode).getOrNull()
                if (playInfo == null) continue

                for (stream in playInfo) {
                    // Streams without a URL are skipped; every other stream becomes one Video
                    // labelled with the language and its resolutions text.
                    val streamUrl = stream.url ?: continue
                    val headers = Headers.Builder()
                    // Send the stream's signed cookie along
                    if (!stream.signCookie.isNullOrEmpty()) {
                        headers.add("Cookie", stream.signCookie)
                    }

                    val resLabel = stream.resolutions ?: "Auto"
                    videos.add(Video(
                        streamUrl,
                        "$id - MovieBox $langName - $resLabel",
                        streamUrl,
                        headers.build(),
                        emptyList(),
                    ))
                }
            }

            // Any play-info result short-circuits the fallbacks, so the resource endpoint and
            // detectors are consulted only when no language produced a stream.
            if (videos.isNotEmpty()) {
                Timber.d("MovieBox: ${videos.size} streams from play-info")
                return Result.success(videos)
            }

            // 4. FALLBACK: Try resource API when a season/episode is given or for movies
            if (
                season > 0 || episode > 0 ||
                isMovie
            ) {
                // Only the requested subjectId is used here, not the dub subjects; series calls
                // with season 0 and episode 0 skip this step.
                val resources = fetchResources(subjectId, season, episode).getOrNull()
                if (!resources.isNullOrEmpty()) {
                    for (item in resources) {
                        val itemUrl = item.resourceLink ?: continue
                        // Captions without a URL are dropped; the label prefers lanName, then
                        // lanCode, then "Unknown".
                        val subs = item.extCaptions?.mapNotNull { caption ->
                            val captUrl = caption.url ?: return@mapNotNull null
                            Track(captUrl, caption.lanName ?: caption.lanCode ?: "Unknown")
                        } ?: emptyList()

                        val resLabel = item.resolution ?: "Auto"
                        videos.add(Video(
                            itemUrl,
                            "$id - MovieBox ${resLabel}p",
                            itemUrl,
                            Headers.headersOf(),
                            subs,
                        ))
                    }
                    if (videos.isNotEmpty()) {
                        Timber.d("MovieBox: ${videos.size} streams from resource API")
                        return Result.success(videos)
                    }
                }
            }

            // 5. FINAL FALLBACK: resourceDetectors[] from subjectDetail
            if (!detail.resourceDetectors.isNullOrEmpty()) {
                // Reached when both earlier steps gave nothing; for movies this is also the path
                // when the resource endpoint fails or returns no links.
                for (resLink in detail.resourceDetectors) {
                    if (!resLink.resolutionList.isNullOrEmpty()) {
                        for (res in resLink.resolutionList) {
                            val resUrl = res.resourceLink ?: continue
                            // Per-resolution captions win over the detector's own captions; for
                            // example a resolution with a null caption list inherits the
                            // detector's list.
                            val subs = (res.extCaptions ?: resLink.extCaptions)?.mapNotNull { caption ->
                                val captUrl = caption.url ?: return@mapNotNull null
                                Track(captUrl, caption.lanName ?: caption.lanCode ?: "Unknown")
                            } ?: emptyList()

                            val resLabel = res.resolution ?: "Auto"
                            videos.add(Video(
                                resUrl,
                                "$id - MovieBox ${resLabel}p",
                                resUrl,
                                Headers.headersOf(),
                                subs,
                            ))
                        }
                    } else if (!resLink.downloadUrl.isNullOrEmpty()) {
                        // A detector without resolutions contributes its single download URL, with
                        // no resolution label and no captions.
                        videos.add(Video(
                            resLink.downloadUrl,
                            "$id - MovieBox",
                            resLink.downloadUrl,
                            Headers.headersOf(),
                            emptyList(),
                        ))
                    }
                }
            }
            // Success is returned even when every source was empty, so callers must check for an
            // empty list rather than a failure.
            Timber.d("MovieBox: ${videos.size} total streams (final)")
            return Result.success(videos)
        } catch (e: Exception) {
            Timber.e(e, "MovieBox: Error loading streams")
            return Result.failure(e)
        }
    }

    /**
     * Fetch subject detail from the subject detail endpoint (fallback).
     */
    suspend fun fetchDetail(subjectId: String): Result<MovieBoxSubject> {
        // Used as the fallback when the gateway detail fails; unlike the gateway call it does not
        // bootstrap first.
        return try {
            val response = apiService.getSubjectDetail(subjectId)
            if (response.raw().isSuccessful) {
                val data = response.body()?.data
                if (data != null) Result.success(data)
                else Result.failure(Exception("No data"))
            } else {
                Result.failure(Exception("API Error: ${response.raw().code}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "MovieBox detail error")
            Result.failure(e)
        }
    }

    /**
     * Search via the MovieBox search endpoint.
     * Returns subjects from results[].subjects[].
     */
    suspend fun searchMovies(title: String): Result<List<MovieBoxSubject>> {
        // JSONObject.quote escapes the title into a JSON string literal, so quotes or backslashes
        // in a title cannot break the body; only the first page of 10 is requested.
        val requestBody = """{"page":1,"perPage":10,"keyword":${JSONObject.quote(title)}}"""
        return try {
            val response = apiService.search(requestBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            if (response.raw().isSuccessful) {
                val results = response.body()?.data?.results ?: emptyList()
                // Results are flattened in order, and a result with null subjects adds nothing.
                Result.success(results.flatMap { it.subjects ?: emptyList() })
            } else {
                Result.failure(Exception("API Error: ${response.raw().code}"))
            }
        } catch (e: Exception) {
            Timber.e(e, "MovieBox search error")
            Result.failure(e)
        }
    }

    companion object {
        /**
         * A config object exists only when both data and the success value are set; otherwise
         * callers fall back to their defaults.
         */
        private fun currentConfig(): DecodedConfig? {
            val data = AppConfigHolder.configData
            val success = AppConfigHolder.configSuccess
            return if (data != null && success != null) DecodedConfig(data, success) else null
        }

        fun isMovieBoxEnabled(): Boolean {
            // Only an explicit false disables the source; a missing config, section or flag counts
            // as enabled.
            return currentConfig()?.data?.movieBox?.enabled != false
        }

        /**
         * Map MovieBoxSubject to MovieResponse.Result.
         */
        fun toMovieResult(subject: MovieBoxSubject): MovieResponse.Result {
            // Extract the text inside the first [...] tag of the title
            val qualityPattern = Regex("\\[([^\\]]+)]")
            // Only the first bracket tag becomes the quality; for example "Dune [1080p] [Dual]"
            // gives "1080p", and the cleaned title below becomes "Dune" after trimming.
            val qualityMatch = qualityPattern.find(subject.title.orEmpty())
            val quality = qualityMatch?.groupValues?.getOrNull(1)

            // Clean title by removing [...] tags
            val cleanTitle = subject.title?.replace(Regex("""\[.*?]"""), "")?.trim()

            // The cover URL, cleaned title and parsed rating each fill two constructor positions;
            // a rating that is missing or not numeric, such as "N/A", becomes 0.0.
            return MovieResponse.Result(
                false,
                subject.cover?.url,
                null,
                0,
                quality,
                cleanTitle,
                subject.description,
                subject.imdbRatingValue?.toDoubleOrNull() ?: 0.0,
                subject.cover?.url,
                subject.releaseDate,
                cleanTitle,
                false,
                subject.imdbRatingValue?.toDoubleOrNull() ?: 0.0,
                null,
                null,
                null,
                subject.subjectId,
            )
        }

    }
}
