/*
 * Fetches the episode list for a string anime ID and parses its HTML into episodes. HTTP error
 * codes, IOExceptions and other exceptions each become an ErrorState failure, while parse errors
 * stay raw inside runCatching.
 */
package app.stream

import app.anime.model.HiAnimeParser
import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.model.anime.HiAnimeDetails
import com.welrevex.core.data.model.common.ErrorState
import timber.log.Timber
import java.io.IOException

/**
 * Fetch the episode list and parse the returned HTML, mapping HTTP and network errors to ErrorState
 */
suspend fun HiAnimeRepository.fetchEpisodeList(animeId: String): Result<List<HiAnimeDetails.Episode>> {
    return try {
        val response = api.getEpisodeList(animeId)
        Timber.i("Response: $response")

        if (response.raw().isSuccessful) {
            // A successful response with a null body throws here and ends up as CallError below.
            val rawHTML = response.body()!!
            runCatching { HiAnimeParser.parseEpisodeList(rawHTML) }
        } else {
            // The code comes from the raw OkHttp response. The genericApi range is checked before
            // serverDown, and any other code is Undefined.
            when (response.raw().code) {
                in ErrorCodeRanges.genericApi -> Result.failure(ErrorState.GenericApiError(response.raw().code))
                in ErrorCodeRanges.serverDown -> Result.failure(ErrorState.ServerDownError)
                else -> {
                    Result.failure(ErrorState.Undefined)
                }
            }
        }
    } catch (e: IOException) {
        Result.failure(ErrorState.NoInternetException)
    } catch (e: Exception) {
        Timber.e(e, "Error getting episode list")
        Result.failure(ErrorState.CallError(e))
    }
}
