/*
 * Requests one page of recent anime as raw text and parses it into a list of items. Network and
 * HTTP errors are turned into ErrorState failures before parsing, so the parser only ever sees a
 * successful body.
 */
package app.stream

import app.anime.model.HiAnimeParser
import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import timber.log.Timber

class RecentAnimeFetcher(private val client: HiAnimeRepository, private val page: Int) {
    suspend fun fetch(): Result<List<HiAnimeItem>> {
        val body: Result<String> = try {
            // The page stored at construction is passed unchanged to getRecentAnime.
            val response = client.api.getRecentAnime(page)
            Timber.i("Response: $response")
            if (response.isSuccessful) {
                // A null body makes !! throw here, and the Exception catch below logs it and
                // returns it as CallError.
                Result.success(response.body()!!)
            } else {
                // Map the HTTP status code to an error state
                val code = response.code()
                when (code) {
                    in ErrorCodeRanges.clientErrorRange -> Result.failure(ErrorState.GenericApiError(code))
                    in ErrorCodeRanges.serverErrorRange -> Result.failure(ErrorState.ServerDownError)
                    else -> Result.failure(ErrorState.Undefined)
                }
            }
        } catch (exception: IOException) {
            Result.failure(ErrorState.NoInternetException)
        } catch (exception: Exception) {
            Timber.e(exception, "Error getting recent anime")
            Result.failure(ErrorState.CallError(exception))
        }
        // Earlier failures pass through untouched, and an exception from the parser becomes a
        // failure.
        return body.mapCatching { parseResult ->
            HiAnimeParser.parseRecentAnime(parseResult)
        }
    }
}
