package app.stream

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * An episode's HiAnime servers for the VelviDex sheet: each server once in [StreamResponse.servers],
 * and its first stream in [StreamResponse.streamingLink] under "<server>-<sub|dub>" ("HD-1 (sub)"
 * gives "hd-1-sub"). The ajax answers carry no titles or subtitle tracks, so those stay empty.
 */
class VelviDexResponse(
    val streamResponse: StreamResponse,
    val episodeTitle: String = "",
    val animeTitle: String = "",
    val animeId: String = ""
) {
    class StreamResponse(
        val servers: List<Server>,
        val streamingLink: Map<String, StreamingLink>,
        val subtitles: List<Subtitle> = emptyList(),
        val tracks: List<Track> = emptyList()
    )
    class Server(val type: String, val name: String)
    class StreamingLink(val link: LinkFile?)
    class LinkFile(val file: String)
    class Subtitle(val url: String, val language: String)
    class Track(val url: String, val lang: String)
}

/** The servers of [episodeId], each server link turned into streams (MegaCloud included) by [StreamExtractor]. */
suspend fun HiAnimeRepository.getVelviDex(episodeId: String, context: Context?): Result<VelviDexResponse> =
    withContext(Dispatchers.IO) {
        fetchGenre(episodeId).mapCatching { videoServers ->
            val servers = LinkedHashMap<String, VelviDexResponse.Server>()
            val links = HashMap<String, VelviDexResponse.StreamingLink>()
            videoServers.forEach { server ->
                val name = server.name.substringBefore(" (")
                val type = name.lowercase()
                servers.getOrPut(type) { VelviDexResponse.Server(type, name) }
                StreamExtractor(server.link, context, this@getVelviDex).extract().getOrNull()?.firstOrNull()?.let {
                    links["$type-${server.type}"] = VelviDexResponse.StreamingLink(VelviDexResponse.LinkFile(it.url))
                }
            }
            VelviDexResponse(VelviDexResponse.StreamResponse(servers.values.toList(), links))
        }
    }
