package app.garnetix

import android.content.Context
import com.welrevex.core.data.api.GarneTixApiService

/**
 * Every call first gets or refreshes a token and throws when none can be had.
 */
class GarneTixClient(private val context: Context) {
    /**
     * Created on the first request, not at construction.
     */
    private val apiService: GarneTixApiService by lazy { GarneTixApiFactory.create() }

    suspend fun fetchAnimeDetails(id: String): Any {
        // The token is passed as the full "type value" string built by GarneTixAuth.
        val token = GarneTixAuth.ensureToken(context) ?: throw Exception("Authentication failed")
        return this.apiService.getAnimeDetails(id, token, "Aniyomi/app (mobile)")
    }

    suspend fun fetchEpisodeList(id: String): Any {
        val token = GarneTixAuth.ensureToken(context) ?: throw Exception("Authentication failed")
        return this.apiService.getEpisodeList(id, token, "Aniyomi/app (mobile)")
    }

    suspend fun fetchPopularAnime(
        page: Int,
        pageSize: Int
    ): Any {
        val token = GarneTixAuth.ensureToken(context) ?: throw Exception("Authentication failed")
        // page and pageSize are passed through unchecked.
        return this.apiService.getPopularAnime(page, pageSize, token, "Aniyomi/app (mobile)")
    }

    suspend fun fetchVideoStream(animeId: String, episodeId: String): Any {
        val token = GarneTixAuth.ensureToken(context) ?: throw Exception("Authentication failed")
        return this.apiService.getVideoStream(animeId, episodeId, token, "Aniyomi/app (mobile)")
    }

    suspend fun searchAnime(query: String): Any {
        val token = GarneTixAuth.ensureToken(context) ?: throw Exception("Authentication failed")
        return this.apiService.searchAnime(query, token, "Aniyomi/app (mobile)")
    }

    companion object {
        @Volatile
        private var animeCache: MutableMap<String, Any?> = LinkedHashMap()
    }
}
