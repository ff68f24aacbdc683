/*
 * Loads one page of popular anime by converting a 1-based page number into an offset, and wraps
 * the outcome in a Result.
 */
package app.stream

import com.welrevex.core.data.model.garnetix.AnimeItem as Anime2

class PopularAnimeFetcher2(
    private val page: Int,
    private val pageSize: Int,
    private val repository: Repository
) {

   suspend fun fetch(): Result<List<Anime2>> {
        return try {
            // Page 1 starts at offset 0, and page 3 with pageSize 20 starts at offset 40.
            val offset = (page - 1) * pageSize
            val response = repository.store.fetchPopularAnime(offset, pageSize)
            if (response.raw().isSuccessful && response.body() != null) {
                Result.success(response.body()!!.data)
            } else {
                Result.failure(Exception("Failed to fetch popular anime: ${response.raw().code}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
