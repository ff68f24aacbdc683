/*
 * Fetches an episode's server list through the repository API, maps HTTP codes and exceptions to
 * error states, parses the JSON into server id/name pairs, fetches each server's links
 * concurrently, and builds VideoServer objects from the JSON plus the merged link map. Exceptions
 * come back as Result.failure rather than being thrown.
 */
package app.stream

import app.garnetix.ErrorCodeRanges
import app.anime.model.HiAnimeParser
import com.welrevex.core.data.model.anime.VideoServer
import com.welrevex.core.data.model.common.ErrorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import timber.log.Timber
import java.io.IOException

suspend fun CoroutineScope.fetchEpisodeServers(
  episodeId: String,
  repository: HiAnimeRepository
): Result<List<VideoServer>> {
  return try {
    Timber.d("Getting video servers for episode ID: $episodeId")
    // The result is either the response body string or an ErrorState picked by status code; for
    // example, a code in ErrorCodeRanges.generic becomes GenericApiError carrying that code.
    val result =
      try {
        val response = repository.api.getEpisodeServers(episodeId)
        Timber.i("Response: $response")
        val call = response.raw()
        if (call.isSuccessful) {
          // A null body throws here and is caught below as CallError.
          response.body()!!
        } else if (call.code in ErrorCodeRanges.generic) {
          ErrorState.GenericApiError(call.code)
        } else if (call.code in ErrorCodeRanges.serverDown) {
          ErrorState.ServerDownError
        } else {
          ErrorState.Undefined
        }
      } catch (e: IOException) {
        // IOException is caught before Exception, so network failures map to NoInternetException
        // without logging.
        ErrorState.NoInternetException
      } catch (e: Exception) {
        Timber.e(e, "Error getting server list")
        ErrorState.CallError(e)
      }
    if (result is Throwable) {
      Timber.e(result, "Failed to get server list")
      return Result.failure(result)
    }
    // Non-Throwable results are expected to be the body string; a failed cast reaches the outer
    // catch.
    val json = result as String
    Timber.d("Got servers JSON response (length: ${json.length})")
    val pairs = HiAnimeParser.parseServerList(json)
    Timber.d("Parsed server list with ${pairs.size} servers")
    if (pairs.isEmpty()) {
      Timber.w("Server list is empty, check parser implementation")
      return Result.success(emptyList())
    }
    pairs.forEachIndexed { index, pair ->
      val serverId = pair.first
      val serverName = pair.second
      Timber.d("Server #$index: ID=$serverId, Name=$serverName")
    }
    // Filled from each fetch's own map after awaitAll has finished them.
    val serverResults = LinkedHashMap<String, String>()
    // Each pair gets one async that fills its own map, and the maps are merged in pair order after
    // awaitAll, so a later server's entry replaces an earlier one with the same key.
    pairs.map { pair ->
        async {
            val serverId = pair.first
            val serverName = pair.second
            val fetchResults = LinkedHashMap<String, String>()
            ServerLinkFetcher(serverId, serverName, fetchResults, repository).fetch()
            fetchResults
        }
    }.awaitAll().forEach { serverResults.putAll(it) }
    Timber.d("Got ${serverResults.size} server links out of ${pairs.size} servers")
    val servers = HiAnimeParser.parseVideoServers(json, serverResults)
    Timber.d("Created ${servers.size} video server objects")
    Result.success(servers)
  } catch (e: Exception) {
    Timber.e(e, "Error getting video servers")
    Result.failure(e)
  }
}
