/*
 * Requests the dubbed list for a numeric anime ID, parses the HTML body into items, and returns
 * HTTP, network and call failures as failed Results instead of throwing them.
 */
package app.stream

import app.anime.model.HiAnimeParser
import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.common.ErrorState
import timber.log.Timber
import java.io.IOException

/**
 * Fetch dubbed anime and parse the returned HTML, mapping HTTP and network errors to ErrorState
 */
suspend fun HiAnimeRepository.fetchDubbedAnime(animeId : Int): Result<List<HiAnimeItem>> {
    return try {
        val response = api.getDubbedAnime(animeId)
        Timber.i("Response: $response")

        if (response.raw().isSuccessful) {
            val rawHTML = response.body()!!
            // Parser exceptions come back as they were thrown, not as an ErrorState.
            runCatching { HiAnimeParser.parsePopularAnime(rawHTML) }
        } else {
            // The genericApi range is tested before serverDown, and codes in neither range give
            // Undefined.
            when (response.raw().code) {
                in ErrorCodeRanges.genericApi -> Result.failure(ErrorState.GenericApiError(response.raw().code))
                in ErrorCodeRanges.serverDown -> Result.failure(ErrorState.ServerDownError)
                else -> {
                    Result.failure(ErrorState.Undefined)
                }
            }
        }
    } catch (e: IOException) {
        // This clause sits above the general Exception clause, so network failures map to
        // NoInternetException.
        Result.failure(ErrorState.NoInternetException)
    } catch (e: Exception) {
        Timber.e(e, "Error getting dubbed anime")
        Result.failure(ErrorState.CallError(e))
    }
}
