/*
 * Declares the Retrofit calls and Gson shapes used to search subtitles and fetch one file. A
 * search reply nests data, then attributes, then files. A file's fileId goes into DownloadRequest
 * for the download call, whose reply carries the link and file name. Both calls take the key and
 * user agent as headers on every request.
 */
package subtitles

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** OpenSubtitles REST API v1 (api.opensubtitles.com/api/v1/). */
interface OpenSubtitlesApi {
    /**
     * Retrofit leaves out any query parameter whose value is null, so callers pass only the
     * filters they have, such as an imdb id with no tmdb id.
     */
    @GET("subtitles")
    suspend fun search(
        @Query("tmdb_id") tmdbId: String?,
        @Query("imdb_id") imdbId: String?,
        @Query("query") query: String?,
        @Query("type") type: String?,
        @Query("season_number") season: Int?,
        @Query("episode_number") episode: Int?,
        @Query("languages") languages: String?,
        @Header("Api-Key") apiKey: String,
        @Header("User-Agent") userAgent: String,
    ): Response<SubtitleSearchResponse>

    /** Gives a temporary link to one subtitle file. */
    @POST("download")
    suspend fun download(
        @Body request: DownloadRequest,
        @Header("Api-Key") apiKey: String,
        @Header("User-Agent") userAgent: String,
    ): Response<DownloadResponse>
}

/**
 * Every field but the ids is nullable, so a reply missing a key still parses and readers must
 * check for null.
 */
class SubtitleSearchResponse(@SerializedName("data") val data: List<SubtitleData>?)

class SubtitleData(@SerializedName("attributes") val attributes: SubtitleAttributes?)

class SubtitleAttributes(
    @SerializedName("language") val language: String?,
    @SerializedName("release") val release: String?,
    @SerializedName("download_count") val downloadCount: Int?,
    @SerializedName("files") val files: List<SubtitleFile>?,
)

class SubtitleFile(
    @SerializedName("file_id") val fileId: Int,
    @SerializedName("file_name") val fileName: String?,
)

/**
 * Its one field goes out in the POST body under the key file_id.
 */
class DownloadRequest(@SerializedName("file_id") val fileId: Int)

class DownloadResponse(
    @SerializedName("link") val link: String?,
    @SerializedName("file_name") val fileName: String?,
)
