/*
 * Requests the details page for one anime id and parses it into HiAnimeDetails, turning every
 * outcome into a Result. Non-success status codes map to ErrorState values through
 * ErrorCodeRanges, and thrown exceptions become NoInternetException or CallError. Parsing runs
 * only on a successful body.
 */
package app.stream

import app.anime.model.HiAnimeParser
import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.model.anime.HiAnimeDetails
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import timber.log.Timber

/**
 * Loads the details page of an anime and parses it
 */
class AnimeDetailsFetcher(private val animeId: String, private val api: HiAnimeRepository) {

    /**
     * Fetch and parse anime details
     */
    suspend fun fetch() : Result<HiAnimeDetails?> {
        val html: Result<String> = try {
            // Get the raw HTML response
            val response = api.api.getAnimeDetails(animeId)

            Timber.i("Response: $response")
            if (response.isSuccessful) {
                // Extract the actual HTML string from the response
                Result.success(response.body()!!)
            } else {
                val code = response.code()
                // A code that falls in neither range yields Undefined.
                when (code) {
                    in ErrorCodeRanges.genericErrorRange -> Result.failure(ErrorState.GenericApiError(code))
                    in ErrorCodeRanges.serverDownRange -> Result.failure(ErrorState.ServerDownError)
                    else -> Result.failure(ErrorState.Undefined)
                }
            }
        } catch (e: IOException) {
            // This catch must come before the general one, because IOException is also an
            // Exception.
            Result.failure( ErrorState.NoInternetException)
        } catch (e: Exception) {
            Timber.e(e, "Error getting anime details")
            Result.failure(ErrorState.CallError(e))
        }

        // A failure passes through unchanged, and an exception thrown by the parser becomes a
        // failure.
        return html.mapCatching { HiAnimeParser.parseAnimeDetails(it) }
    }
}
