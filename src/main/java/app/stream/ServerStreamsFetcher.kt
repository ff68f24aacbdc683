package app.stream

import android.content.Context
import com.welrevex.core.data.model.anime.VideoStream
import timber.log.Timber

/**
 * Fetches streams from all available servers and collects them in a single result
 */
class ServerStreamsFetcher(
    private val context: Context,
    private val episodeId: String,
    private val extractor: HiAnimeRepository,
) {
    private var referer: String = "https://megacloud.tv/about/"

    /**
     * Fetch streams from all available servers
     * @return Map of server names to their stream information
     */

    suspend fun fetch(): Result<Map<String, List<VideoStream>>> {
        try {
            // A failure fetching the server list fails the whole call; no per-server work is
            // attempted.
            val serversResult = extractor.fetchGenre(episodeId)
            if (serversResult.isFailure) {
                return Result.failure(
                    serversResult.exceptionOrNull() ?: Exception("Failed to get video servers")
                )
            }

            val servers = serversResult.getOrThrow()
            Timber.d("Found ${servers.size} servers for episode $episodeId")

            // No servers is a success with an empty map, not an error.
            if (servers.isEmpty()) {
                return Result.success(emptyMap())
            }

            val streamsByServer = mutableMapOf<String, List<VideoStream>>()

            // Process each server and collect its streams
            servers.forEach { server ->
                try {
                    // Each server is isolated: an exception here is logged and skipped, so one bad
                    // server never fails the rest.
                    val streamsResult = extractor.fetchSearchResults(server.link, context)

                    // Servers whose lookup fails or returns no streams are left out of the map
                    // entirely.
                    if (streamsResult.isSuccess) {
                        val streams = streamsResult.getOrThrow()

                        // Only add the server if it has playable streams
                        if (streams.isNotEmpty()) {
                            // Add this server's streams to our collection map
                            streamsByServer[server.name] = streams

                            // Log the number of streams found for debugging - simple count only
                            Timber.d("Added ${streams.size} streams for server ${server.name}")
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Error getting streams for server ${server.name}")
                }
            }

            // Keyed by server name, so a later server with a duplicate name overwrites an earlier
            // one.
            return Result.success(streamsByServer)
        } catch (e: Exception) {
            Timber.e(e, "Error getting all streams")
            return Result.failure(e)
        }
    }
}
