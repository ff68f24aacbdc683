/*
 * Requests one page of popular anime as raw text and parses it into a list of items. The request
 * outcome is first reduced to a Result of the body or an ErrorState, and the parser runs only on
 * success.
 */
package app.stream

import app.anime.model.HiAnimeParser
import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import timber.log.Timber

/**
 * The page is fixed at construction, so each page needs its own fetcher instance.
 */
public class PopularAnimeFetcher(private val client: HiAnimeRepository, private val page : Int) {
    public suspend fun fetch(): Result<List<HiAnimeItem>> {
        val body: Result<String> = try {
            val response = client.api.getPopularAnime(page)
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
            // IOException is caught before Exception, so network failures read as
            // NoInternetException and not CallError.
            Result.failure(ErrorState.NoInternetException)
        } catch (exception: Exception) {
            Timber.e(exception, "Error getting popular anime")
            Result.failure(ErrorState.CallError(exception))
        }
        // A failed request skips the parser, and an exception thrown while parsing becomes a
        // failure.
        return body.mapCatching { parseResult ->
            HiAnimeParser.parsePopularAnime(parseResult)
        }
    }
}
