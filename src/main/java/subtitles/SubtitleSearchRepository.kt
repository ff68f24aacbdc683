/*
 * Wraps the OpenSubtitles search and download calls in Result values. One service, created lazily
 * on first use through ApiClientProvider, serves both calls. A blank key fails the search before
 * any request is made. HTTP error statuses become failures with messages, and thrown exceptions
 * are caught as failures.
 */
package subtitles

import ui.videoplayer.dialogs.SubtitleInfo

object SubtitleSearchRepository {
    /**
     * lazy without a mode argument is synchronized, so the service is built once even if several
     * coroutines use it first at the same time.
     */
    val apiService: Lazy<OpenSubtitlesApi> = lazy(ApiClientProvider)

    suspend fun searchSubtitles(
        apiKey: String,
        tmdbId: String?,
        imdbId: String?,
        query: String?,
        type: String?,
        season: Int?,
        episode: Int?,
        languages: String?
    ): Result<List<Any>> {
        if (apiKey.isBlank()) {
            return Result.failure(Exception("OpenSubtitles API key not configured.\nSet OPEN_SUBTITLES_API_KEY in gradle.properties"))
        }

        return try {
            // The arguments are positional and must follow the parameter order of
            // OpenSubtitlesApi.search.
            val response = apiService.value.search(
                tmdbId,
                imdbId,
                query,
                type,
                season,
                episode,
                languages,
                apiKey,
                "Torrvilla v1.0"
            )
            val raw = response.raw()

            if (raw.isSuccessful) {
                // Each result lists its first file; a successful response with no body yields an
                // empty list.
                Result.success(response.body()?.data.orEmpty().mapNotNull { item ->
                    val attributes = item.attributes ?: return@mapNotNull null
                    // Results without attributes or without any file are dropped. Missing name,
                    // language and release become empty strings, and a missing download count
                    // becomes 0.
                    val file = attributes.files?.firstOrNull() ?: return@mapNotNull null
                    SubtitleInfo(file.fileId, file.fileName ?: "", attributes.language ?: "", attributes.release ?: "", attributes.downloadCount ?: 0)
                })
            } else {
                // 401 and 406 get fixed messages. Any other code, for example 500, gives "Search
                // failed: 500" followed by the status message.
                val errorMsg = when (raw.code) {
                    401 -> "Invalid API key. Register at opensubtitles.com/consumers"
                    406 -> "Rate limit exceeded. Try again later"
                    else -> "Search failed: ${raw.code} ${raw.message}"
                }
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /** The temporary download link of one subtitle file. */
    suspend fun downloadLink(apiKey: String, fileId: Int): Result<String> = try {
        val response = apiService.value.download(DownloadRequest(fileId), apiKey, "Torrvilla v1.0")
        val link = response.body()?.link
        // Success needs both a 2xx status and a link in the body. A 2xx response without a link
        // also fails, with its status code in the message.
        if (response.isSuccessful && link != null) Result.success(link)
        else Result.failure(Exception("Download failed: ${response.code()} ${response.message()}"))
    } catch (e: Exception) {
        Result.failure(e)
    }
}
