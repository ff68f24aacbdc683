/*
 * Offers suspend loaders that each run a fetcher on Dispatchers.IO, passing this repository in as
 * the data source. getInstance hands out one instance per process. Each instance reuses a
 * GarneTixClient keyed by the string form of the application context. loadPage is the only loader
 * that reshapes its result, mapping items into HiAnimeItem rows tagged with source garnetix.
 */
package app.stream

import android.content.Context
import app.garnetix.GarneTixAuth
import app.garnetix.GarneTixClient
import app.util2.ObjectPool
import com.welrevex.core.data.model.anime.HiAnimeItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Repository(context: Context) {
    // One client per application context, created under the shared lock
    val store: GarneTixClient = context.applicationContext.toString().let { key ->
        GarneTixClient.instances[key] ?: synchronized(GarneTixClient.lock) {
            // The map is checked again under the lock, so two threads that both miss the first
            // lookup still create only one client for the key.
            GarneTixClient.instances[key]
                ?: GarneTixClient(context.applicationContext).also { GarneTixClient.instances[key] = it }
        }
    }

    suspend fun loadSeasonList(id: String) = withContext(Dispatchers.IO) {
        // The content details: title, MAL data and episode count.
        AnimeDetailsFetcher2(this@Repository, id).fetch()
    }

    suspend fun loadDetails(id: String) = withContext(Dispatchers.IO) {
        EpisodeListFetcher2(this@Repository, id).fetch()
    }

    suspend fun loadPage(page: Int, pageSize: Int) = withContext(Dispatchers.IO) {
        // Result.map reshapes only a success, and a failure passes through unchanged. The item id
        // fills both id fields, and a null episode count stays null.
        PopularAnimeFetcher2(page, pageSize, this@Repository).fetch().map { items ->
            items.map { HiAnimeItem(it.id, it.id, it.displayTitle, it.getThumbnailUrl(), it.totalEpisodes?.toString(), it.description, source = "garnetix") }
        }
    }

    suspend fun loadEpisodes(animeId: String, season: String) = withContext(Dispatchers.IO) {
        // season is the episode id within the anime.
        VideoStreamFetcher(this@Repository, animeId, season).fetch()
    }

    suspend fun clearCache() {
        GarneTixAuth.loadStoredToken(store.context)
    }

    suspend fun loadSeries(id: String) = withContext(Dispatchers.IO) {
        AnimeSearchFetcher(this@Repository, id).fetch()
    }

    companion object {
        val pool = ObjectPool(25)

        @Volatile
        var cache = java.util.LinkedHashMap<Any, Any>()

        @Volatile
        private var instance: Repository? = null

        /** One repository per process, built on first use. */
        fun getInstance(context: Context): Repository =
            instance ?: synchronized(this) { instance ?: Repository(context).also { instance = it } }
    }
}
