/*
 * Wraps one details request for a fixed anime id in a Result, turning HTTP errors and thrown
 * exceptions into failures instead of letting them escape.
 */
package app.stream

import com.welrevex.core.data.model.garnetix.AnimeDetails

class AnimeDetailsFetcher2(
    private val service: Repository,
    private val animeId: String
) {
    suspend fun fetch(): Result<AnimeDetails> {
        return try {
            val response = service.store.fetchAnimeDetails(animeId)
            val body = response.body()
            // A successful status with a null body still counts as failure, and the message
            // carries the HTTP code.
            if (response.isSuccessful && body != null) {
                Result.success(body)
            } else {
                Result.failure(Exception("Failed to fetch anime details: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
