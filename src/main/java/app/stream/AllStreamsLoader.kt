package app.stream

import android.content.Context
import app.providers.StreamQualityComparator
import com.welrevex.core.data.model.anime.VideoStream as PlayableStream
import timber.log.Timber

/**
 * Load all playable streams for an episode ID
 *
 * @param episodeId The Episode ID to load streams for
 * @param preferredServer The server whose streams are added first, before sorting
 * @param context Android context passed on to the stream loader
 * @return List of playable streams from all servers
 */
suspend fun HiAnimeRepository.loadAllStreams(
    episodeId: String,
    context: Context,
    preferredServer: String = "",
): Result<List<PlayableStream>> {
    // Any exception thrown while loading or ordering is logged and returned as a failure, so
    // callers never see a throw.
    return try {
        // Get all streams from all servers
        val streamResult = loadEpisodes(episodeId, context)

        if (streamResult.isFailure) {
            // A failed load is passed on unchanged, with a generic exception only when the failure
            // carries none.
            return Result.failure(streamResult.exceptionOrNull() ?: Exception("Failed to get streams"))
        }

        val allStreams = streamResult.getOrThrow()

        // No streams is a success with an empty list, not a failure.
        if (allStreams.isEmpty()) {
            Timber.d("No streams found for episode $episodeId")
            return Result.success(emptyList())
        }

        val orderedStreams = mutableListOf<PlayableStream>()

        // Add preferred server streams first if specified
        if (preferredServer.isNotEmpty()) {
            // Server names match ignoring case, the same rule used to skip the preferred server
            // below, so its streams are never added twice.
            val preferredServerKey = allStreams.keys.find { it.equals(preferredServer, ignoreCase = true) }
            preferredServerKey?.let { key ->
                val preferredStreams = allStreams[key] ?: emptyList()
                orderedStreams.addAll(preferredStreams)
                Timber.d("Added ${preferredStreams.size} streams from preferred server: $key")
            }
        }

        // Add streams from remaining servers
        allStreams.forEach { (serverName, streams) ->
            // Skip the preferred server as we've already added it
            if (preferredServer.isEmpty() || !serverName.equals(preferredServer, ignoreCase = true)) {
                orderedStreams.addAll(streams)
                Timber.d("Added ${streams.size} streams from server: $serverName")
            }
        }

        // Sort all streams by quality
        val sortedStreams = orderedStreams.sortedWith(StreamQualityComparator(6))

        Timber.d("Returning ${sortedStreams.size} streams sorted by quality")
        Result.success(sortedStreams)
    } catch (e: Exception) {
        Timber.e(e, "Error getting all playable streams")
        Result.failure(e)
    }
}
