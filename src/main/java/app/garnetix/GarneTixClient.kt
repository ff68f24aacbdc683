/*
 * Wraps the GarneTix API calls so that each one first obtains a token through
 * GarneTixAuth.ensureToken. The call then passes that token and a fixed user-agent string to the
 * lazily created service. Each method returns the raw Retrofit Response, so callers must check
 * success and body themselves. When no token can be obtained, the method throws before any request
 * is made.
 */
package app.garnetix

import android.content.Context
import com.welrevex.core.data.api.GarneTixApiService
import com.welrevex.core.data.model.garnetix.AnimeDetails
import com.welrevex.core.data.model.garnetix.AnimeResponse
import com.welrevex.core.data.model.garnetix.EpisodeList
import com.welrevex.core.data.model.garnetix.SearchResponse
import com.welrevex.core.data.model.garnetix.VideoStreamResponse
import retrofit2.Response

class GarneTixClient(val context: Context) {
    /**
     * The service is built on the first API call, not at construction, and is then reused for the
     * life of this client.
     */
    private val apiService: GarneTixApiService by lazy { InterceptorHolder.getGarneTixService(context) }

    suspend fun fetchAnimeDetails(id: String): Response<AnimeDetails> {
        // The token is passed as the full "type value" string built by GarneTixAuth.
        val token = GarneTixAuth.ensureToken(context) ?: throw Exception("Authentication failed")
        return this.apiService.getAnimeDetails(id, token, "Aniyomi/app (mobile)")
    }

    suspend fun fetchEpisodeList(id: String): Response<EpisodeList> {
        // A null token means the fetch failed, so a generic Exception is thrown instead of sending
        // an unauthenticated request.
        val token = GarneTixAuth.ensureToken(context) ?: throw Exception("Authentication failed")
        return this.apiService.getEpisodeList(id, token, "Aniyomi/app (mobile)")
    }

    suspend fun fetchPopularAnime(
        page: Int,
        pageSize: Int
    ): Response<AnimeResponse> {
        val token = GarneTixAuth.ensureToken(context) ?: throw Exception("Authentication failed")
        // page and pageSize are forwarded unchanged, so their range and whether numbering starts
        // at 0 or 1 are decided by the service.
        return this.apiService.getPopularAnime(page, pageSize, token, "Aniyomi/app (mobile)")
    }

    suspend fun fetchVideoStream(animeId: String, episodeId: String): Response<VideoStreamResponse> {
        val token = GarneTixAuth.ensureToken(context) ?: throw Exception("Authentication failed")
        return this.apiService.getVideoStream(animeId, episodeId, token, "Aniyomi/app (mobile)")
    }

    suspend fun searchAnime(query: String): Response<SearchResponse> {
        val token = GarneTixAuth.ensureToken(context) ?: throw Exception("Authentication failed")
        return this.apiService.searchAnime(query, token, "Aniyomi/app (mobile)")
    }

    companion object {
        @Volatile
        private var animeCache: MutableMap<String, Any?> = LinkedHashMap()

        // One client per application context, filled by Repository under lock.
        val instances = HashMap<String, GarneTixClient>()
        val lock = Any()
    }
}
