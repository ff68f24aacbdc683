/*
 * Pairs a server name with the iframe URL for one stream.
 */
package app.anime.model

data class EmbeddedStream(
    val serverName: String,
    val iframeUrl: String
)
