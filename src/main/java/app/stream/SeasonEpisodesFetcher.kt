/*
 * Requests the episode list for one season, starting at a given episode offset, as an HTML
 * fragment and parses its li elements into episodes. Status codes and exceptions become ErrorState
 * failures, but parse errors are swallowed into an empty list.
 */
package app.stream

import app.anime.model.AnimeWorldParser
import app.garnetix.ErrorCodeRanges
import com.welrevex.core.data.model.anime.HiAnimeDetails
import com.welrevex.core.data.model.common.ErrorState
import java.io.IOException
import org.jsoup.Jsoup
import timber.log.Timber

/**
 * Network call to get episodes for a specific season
 */
class SeasonEpisodesFetcher(
    val repository: AnimeRepository,
    val seasonNumber: Int,
    val episodeOffset: Int,
) {

    suspend fun fetch(): Result<List<HiAnimeDetails.Episode>> {
        val result: Result<String> = try {
            val call = repository.animeWorldApi.getSeasonEpisodes(
                "action_select_season",
                seasonNumber,
                episodeOffset,
            )

            Timber.i("Response: $call")

            val raw = call.raw()
            when {
                // A null body makes !! throw, and the generic catch below reports it as
                // ErrorState.CallError.
                raw.isSuccessful -> Result.success(call.body()!!)
                raw.code in ErrorCodeRanges.genericApi -> Result.failure(ErrorState.GenericApiError(raw.code))
                raw.code in ErrorCodeRanges.serverDown -> Result.failure(ErrorState.ServerDownError)
                else -> Result.failure(ErrorState.Undefined)
            }
        } catch (e: IOException) {
            // This catch must come before the Exception catch, or I/O errors would be reported as
            // CallError.
            Result.failure(ErrorState.NoInternetException)
        } catch (e: Exception) {
            Timber.e(e, "Error getting season $seasonNumber episodes from AnimeWorld")
            Result.failure(ErrorState.CallError(e))
        }
        
        // The inner try makes a parse error return a successful empty list rather than a failure,
        // so callers see the same result as a season with no episodes.
        return result.mapCatching { body ->
            // Parse the HTML response
            // The response is HTML with episode list items
            try {
                // select("li") matches every li element in the fragment, including nested ones.
                val elements = Jsoup.parse(body).select("li")
                AnimeWorldParser.parseEpisodes(elements)
            } catch (e: Exception) {
                Timber.e(e, "Error parsing season episodes")
                emptyList()
            }
        }
    }
}
