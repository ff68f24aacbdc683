/*
 * Fetches the raw page for one series id and parses it into a list of items, carrying every
 * outcome in a Result. Status codes, I/O errors and other exceptions become ErrorState failures
 * first, and only a successful body reaches parseAnimeList.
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
class NarutoSeriesFetcher(
    val repository: AnimeRepository,
    val seriesId: Int,
) {

    suspend fun fetch(): Result<List<HiAnimeItem>> {
        val result: Result<String> = try {
            val call = repository.animeWorldApi.getNarutoSeries(seriesId)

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
            // IOException is caught before Exception so that network failures map to
            // NoInternetException rather than CallError.
            Result.failure(ErrorState.NoInternetException)
        } catch (e: Exception) {
            Timber.e(e, "Error getting Naruto series from AnimeWorld")
            Result.failure(ErrorState.CallError(e))
        }
        
        // mapCatching passes an earlier failure through unchanged and turns an exception from the
        // parser into a failed Result.
        return result.mapCatching { AnimeWorldParser.parseAnimeList(it) }
    }
}
