/*
 * Holds an optional episode data id plus server and embedded-stream lists.
 */
package app.anime.model

data class EpisodePageInfo(
    val episodeDataId: String?,
    val servers: List<ServerInfo>,
    val embeddedStreams: List<EmbeddedStream>
)
