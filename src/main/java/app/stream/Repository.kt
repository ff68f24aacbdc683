package app.stream

import android.content.Context
import app.garnetix.GarneTixAuth
import app.garnetix.GarneTixClient
import app.util.ObjectPool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Repository(context: Context) {
    // One client per application context, created under the shared lock
    val store: GarneTixClient = context.applicationContext.toString().let { key ->
        GarneTixClient.instances[key] ?: synchronized(GarneTixClient.lock) {
            // Looks up again inside the lock, so a client another thread stored after the first
            // check is reused rather than replaced.
            GarneTixClient.instances[key]
                ?: GarneTixClient(context.applicationContext).also { GarneTixClient.instances[key] = it }
        }
    }

    suspend fun loadSeasonList(id: String) = withContext(Dispatchers.IO) {
        runCatching {
            // A null bridge gives an empty map, not a failure. A non-numeric id makes toInt throw,
            // which runCatching returns as a failed Result.
            val response = store.bridge?.loadSeasonList(id.toInt()) ?: emptyMap<String, Any>()
            response
        }
    }

    suspend fun loadDetails(id: String) = withContext(Dispatchers.IO) {
        runCatching {
            val response = store.bridge?.loadContentDetails(id) ?: emptyMap<String, Any>()
            response
        }
    }

    suspend fun loadPage(page: Int, pageSize: Int) = withContext(Dispatchers.IO) {
        runCatching {
            store.bridge?.loadFullLibrary() ?: emptyMap<String, Any>()
        }
    }

    suspend fun loadEpisodes(animeId: String, season: String) = withContext(Dispatchers.IO) {
        runCatching {
            // Both ids must parse as Int, or the Result fails.
            val response = store.bridge?.loadEpisodeList(animeId.toInt(), season.toInt()) ?: emptyMap<String, Any>()
            response
        }
    }

    suspend fun clearCache() {
        GarneTixAuth.loadStoredToken(store.context)
    }

    suspend fun loadSeries(id: String) = withContext(Dispatchers.IO) {
        runCatching {
            store.bridge?.loadSeriesDetails(id) ?: emptyMap<String, Any>()
        }
    }

    companion object {
        val pool = ObjectPool<ByteArray>(25)

        @Volatile
        var cache = java.util.LinkedHashMap<Any, Any>()
    }
}
