/*
 * Fetches the episodes for one anime id and turns HTTP errors and thrown exceptions into a failed
 * Result.
 */
package app.stream

import com.welrevex.core.data.model.garnetix.Episode as Episode2

class EpisodeListFetcher2(
    private val repository: Repository,
    private val animeId: String
) {

    suspend fun fetch(): Result<List<Episode2>> {
        return try {
            val response = repository.store.fetchEpisodeList(animeId)
            if (response.raw().isSuccessful && response.body() != null) {
                Result.success(response.body()!!.episodes)
            } else {
                // A non-2xx status and an empty body both end here, with the status code in the
                // message.
                Result.failure(Exception("Failed to fetch episodes: ${response.raw().code}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
