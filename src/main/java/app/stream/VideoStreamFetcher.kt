/*
 * Requests stream data for one episode of one anime and hands back the whole response body in a
 * Result.
 */
package app.stream

import com.welrevex.core.data.model.garnetix.VideoStreamResponse

class VideoStreamFetcher(
    private val repository: Repository,
    private val animeId: String,
    private val episodeId: String
) {

   suspend fun fetch(): Result<VideoStreamResponse> {
        return try {
            val response = repository.store.fetchVideoStream(animeId, episodeId)
            if (response.raw().isSuccessful && response.body() != null) {
                // Unlike the list fetchers, this one returns the body as is, with no field picked
                // out.
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("Failed to fetch video stream: ${response.raw().code}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
