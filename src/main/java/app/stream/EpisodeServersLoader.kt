/*
 * Runs fetchEpisodeServers on Dispatchers.IO, whose withContext scope also hosts the concurrent
 * per-server link fetches.
 */
package app.stream

import com.welrevex.core.data.model.anime.VideoServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadEpisodeServers(
    episodeId: String,
    repository: HiAnimeRepository,
): Result<List<VideoServer>> {
    return withContext(Dispatchers.IO) {
        fetchEpisodeServers(episodeId, repository)
    }
}
