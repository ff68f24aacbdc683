/*
 * Fetches the playable link for one server of an episode and, on success, stores it in a map that
 * the caller shares. fetch asks the repository's API for the server, turns HTTP errors and
 * exceptions into ErrorState failures, then reads the "link" field from the JSON body. Failures
 * are only logged, never returned or thrown, so a caller can tell success only by whether the map
 * gained an entry for serverId.
 */
package app.stream

import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import org.json.JSONObject
import timber.log.Timber

class ServerLinkFetcher(
    private val serverId: String,
    private val episodeId: String,
    private val links: LinkedHashMap<String, String>,
    private val source: HiAnimeRepository
) {
    suspend fun fetch() {
        Timber.d("Getting link for server ID: $serverId ($episodeId)")
        val result: Result<String> = try {
            val response = source.api.getServerLink(serverId)
            Timber.i("Response: $response")
            if (response.isSuccessful) {
                Result.success(response.body()!!)
            } else {
                val code = response.code()
                // The generic range is tested first, so a code in both ranges becomes
                // GenericApiError; codes in neither range become Undefined.
                when (code) {
                    in ErrorCodeRanges.generic -> Result.failure(ErrorState.GenericApiError(code))
                    in ErrorCodeRanges.serverDown -> Result.failure(ErrorState.ServerDownError)
                    else -> Result.failure(ErrorState.Undefined)
                }
            }
        } catch (e: IOException) {
            Result.failure(ErrorState.NoInternetException)
        } catch (e: Exception) {
            Timber.e(e, "Error getting server link for ID: $serverId")
            Result.failure(ErrorState.CallError(e))
        }

        if (result.isSuccess) {
            val data = result.getOrThrow()
            val link = try {
                // optString gives "" when "link" is missing, and a body that is not a JSON object
                // throws and also yields "", so both cases reach the empty-link warning.
                JSONObject(data).optString("link", "")
            } catch (e: Exception) {
                Timber.e(e, "Error parsing server link JSON")
                ""
            }

            if (link.isNotEmpty()) {
                Timber.d("Got link for server ID $serverId: $link")
                links[serverId] = link
            } else {
                Timber.w("Empty link for server ID: $serverId")
            }
        } else {
            Timber.e(
                result.exceptionOrNull(),
                "Failed to get link for server ID: $serverId"
            )
        }
    }
}
