/*
 * Fetches one Dragon Ball series listing from AnimeWorld by numeric id and returns a Result. A
 * successful body is parsed as an anime list. HTTP error codes map to GenericApiError,
 * ServerDownError or Undefined by range. Exceptions become NoInternetException for I/O, or
 * CallError otherwise.
 */
package app.stream

import app.anime.model.AnimeWorldParser
import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import timber.log.Timber

class DragonBallSeriesFetcher(
    private val source: AnimeRepository,
    private val seriesId: Int
) {
    suspend operator fun invoke() = (try {
        val resp = source.animeWorldApi.getDragonBallSeries(seriesId)
        Timber.i("Response: $resp")
        if (resp.isSuccessful) Result.success(resp.body()!!)
        else {
            val e = resp.code()
            when (e) {
                in ErrorCodeRanges.apiErrorRange -> Result.failure<String>(ErrorState.GenericApiError(e))
                in ErrorCodeRanges.serverErrorRange -> Result.failure<String>(ErrorState.ServerDownError)
                else -> Result.failure<String>(ErrorState.Undefined)
            }
        }
    } catch (error: IOException) {
        // I/O failures are caught before the general handler, so they are reported without
        // logging.
        Result.failure<String>(ErrorState.NoInternetException)
    } catch (error: Exception) {
        Timber.e(error, "Error getting Dragon Ball series from AnimeWorld")
        Result.failure<String>(ErrorState.CallError(error))
    }).mapCatching { response ->
        AnimeWorldParser.parseAnimeList(response)
    }
}
