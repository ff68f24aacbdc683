package app.megacloud

import android.content.Context
import android.content.SharedPreferences
import com.welrevex.core.data.model.anime.VideoStream
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Reads the streams of a MegaCloud embed from the embed host's getSources call (the one
 * HiAnimeRepository.fetchVideoStreams also uses), sent with [headers].
 */
class MegaCloudExtractor(
    private val client: OkHttpClient,
    private val headers: Headers,
    private val preferences: SharedPreferences,
    private val context: Context,
) {
    /** [serverType] is "1" for megacloud.tv/.blog embeds and "6" for other hosts. */
    fun extract(url: String, serverType: String): List<VideoStream> {
        val embed = url.toHttpUrl()
        val id = embed.pathSegments.lastOrNull { it.isNotEmpty() } ?: return emptyList()
        val sourcesUrl = "https://${embed.host}/embed-2/ajax/e-1/getSources?id=$id"
        val request = Request.Builder().url(sourcesUrl).headers(headers).header("X-Requested-With", "XMLHttpRequest").build()
        val body = client.newCall(request).execute().use { if (it.isSuccessful) it.body?.string() else null } ?: return emptyList()
        val sources = JSONObject(body).optJSONArray("sources") ?: return emptyList()
        return (0 until sources.length()).mapNotNull { i ->
            val file = sources.getJSONObject(i).optString("file")
            if (file.isEmpty()) null
            else VideoStream(file, sources.getJSONObject(i).optString("label", "Auto"), file.contains(".m3u8"))
        }
    }
}
