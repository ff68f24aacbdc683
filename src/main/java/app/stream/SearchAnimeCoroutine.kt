package app.stream

import app.anime.model.AnimeWorldParser
import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.api.AnimeWorldApiService
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import timber.log.Timber

/**
 * Returns the parsed items, or a failed Result carrying an ErrorState for HTTP or network
 * problems.
 */
suspend fun searchAnimeCoroutine(
    api: AnimeWorldApiService,
    query: String
): Result<List<HiAnimeItem>> {

        // Holds only the HTML or the request error; parsing runs after the try, so parser
        // exceptions never become CallError.
        val result: Result<String> = try {
            val html = api.searchAnime(query)
            Timber.i("Response: $html")
            if (html.raw().isSuccessful.not()) {
                val code = html.raw().code
                val connectionErrorRange = ErrorCodeRanges.clientErrorRange
                val serverErrorRange = ErrorCodeRanges.serverErrorRange
                // Client-range statuses keep their code in GenericApiError, server-range ones
                // become ServerDownError, and any other unsuccessful status is Undefined.
                when {
                    code in connectionErrorRange -> Result.failure(ErrorState.GenericApiError(code))
                    code in serverErrorRange -> Result.failure(ErrorState.ServerDownError)
                    else -> Result.failure(ErrorState.Undefined)
                }
            } else {
                // A null body throws here and is reported below as CallError.
                Result.success(html.body()!!)
            }
        } catch (e: IOException) {
            // Listed before the general catch because IOException is also an Exception.
            Result.failure(ErrorState.NoInternetException)
        } catch (e: Exception) {
            Timber.e(e, "Error searching anime on AnimeWorld")
            Result.failure(ErrorState.CallError(e))
        }

        // Parse failures are reported as a failed result
        return result.mapCatching { AnimeWorldParser.parseSearchResults(it) }
}
