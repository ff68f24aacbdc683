/*
 * Fetches the home page as raw text through the repository's api and parses its trending block
 * into a list of items. Transport and HTTP problems become ErrorState failures first, so only a
 * successful body reaches the parser.
 */
package app.stream

import app.anime.model.HiAnimeParser
import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import timber.log.Timber

public class HomePageFetcher(private val client: HiAnimeRepository) {
    public suspend fun fetch(): Result<List<HiAnimeItem>> {
        val body: Result<String> = try {
            val response = client.api.getHomePage()
            Timber.i("Response: $response")
            if (response.isSuccessful) {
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
            Timber.e(exception, "Error getting home page")
            // Other errors, including the exception thrown for a null body, are logged and kept as
            // CallError rather than rewrapped.
            Result.failure(ErrorState.CallError(exception))
        }
        // mapCatching runs the parser only on success, passes earlier failures through unchanged
        // and turns a parser exception into a failure.
        return body.mapCatching { hiAnimeHomePageResult ->
            HiAnimeParser.parseTrendingBlock(hiAnimeHomePageResult)
        }
    }
}
