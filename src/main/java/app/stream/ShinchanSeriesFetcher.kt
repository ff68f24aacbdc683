/*
 * Fetches the raw page for one series id and parses it into a list of items, wrapping every
 * outcome in a Result. The HTTP status or exception type selects the ErrorState failure, and only
 * a successful body is parsed.
 */
package app.stream

import app.anime.model.AnimeWorldParser
import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import timber.log.Timber

/**
 * Network call to get the series' list
 */
class ShinchanSeriesFetcher(
    val repository: AnimeRepository,
    val seriesId: Int,
) {

    suspend fun fetch(): Result<List<HiAnimeItem>> {
        val result: Result<String> = try {
            val call = repository.animeWorldApi.getShinchanSeries(seriesId)

            Timber.i("Response: $call")

            val raw = call.raw()
            when {
                // A null body makes !! throw NullPointerException, which the generic catch below
                // turns into ErrorState.CallError.
                raw.isSuccessful -> Result.success(call.body()!!)
                raw.code in ErrorCodeRanges.genericApi -> Result.failure(ErrorState.GenericApiError(raw.code))
                raw.code in ErrorCodeRanges.serverDown -> Result.failure(ErrorState.ServerDownError)
                else -> Result.failure(ErrorState.Undefined)
            }
        } catch (e: IOException) {
            // IOException is caught first so that connectivity failures map to NoInternetException
            // instead of CallError.
            Result.failure(ErrorState.NoInternetException)
        } catch (e: Exception) {
            Timber.e(e, "Error getting Shinchan series from AnimeWorld")
            Result.failure(ErrorState.CallError(e))
        }
        
        // An exception from the parser becomes a failed Result, and earlier failures pass through
        // unchanged.
        return result.mapCatching { AnimeWorldParser.parseAnimeList(it) }
    }
}
