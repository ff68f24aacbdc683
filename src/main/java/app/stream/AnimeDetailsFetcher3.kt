/*
 * Fetches AnimeWorld details for one slug and returns a Result. A successful body is parsed into
 * details with seasons, HTTP error codes become ErrorState values by range, and exceptions become
 * NoInternetException or CallError. Parsing runs inside mapCatching, so a parse exception also
 * ends as a failure.
 */
package app.stream

import app.anime.model.AnimeWorldParser
import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import timber.log.Timber

class AnimeDetailsFetcher3(
    private val source: AnimeRepository,
    private val slug: String
) {
    suspend operator fun invoke() = (try {
        val resp = source.animeWorldApi.getAnimeDetails(slug)
        Timber.i("Response: $resp")
        if (resp.isSuccessful) Result.success(resp.body()!!)
        else {
            val e = resp.code()
            // Codes are matched against the API range first, then the server range. A code in
            // neither range becomes Undefined.
            when (e) {
                in ErrorCodeRanges.apiErrorRange -> Result.failure<String>(ErrorState.GenericApiError(e))
                in ErrorCodeRanges.serverErrorRange -> Result.failure<String>(ErrorState.ServerDownError)
                else -> Result.failure<String>(ErrorState.Undefined)
            }
        }
    } catch (error: IOException) {
        Result.failure<String>(ErrorState.NoInternetException)
    } catch (error: Exception) {
        Timber.e(error, "Error getting anime details with seasons from AnimeWorld")
        Result.failure<String>(ErrorState.CallError(error))
    }).mapCatching { response ->
        // First check for copyright messages before attempting to parse
        val copyright = AnimeWorldParser.extractCopyright(response)
        copyright?.let { cp ->
            throw Exception(cp)
        }

        AnimeWorldParser.parseDetailsWithSeasons(response)
    }
}
