/*
 * Runs one search for the stored query and wraps its outcome in a Result instead of throwing.
 */
package app.stream

import com.welrevex.core.data.model.garnetix.SearchResult as Anime2

class AnimeSearchFetcher(
    private val repository: Repository,
    private val query: String
) {

   suspend fun fetch(): Result<List<Anime2>> {
        return try {
            val response = repository.store.searchAnime(query)
            if (response.raw().isSuccessful && response.body() != null) {
                val results = response.body()!!.result
                // A null result field becomes an empty list, so a successful search never yields
                // null.
                Result.success(results ?: emptyList())
            } else {
                Result.failure(Exception("Failed to search anime: ${response.raw().code}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
