package app.magnet

import java.net.URLEncoder

/** Public trackers added to magnets built from a bare info hash, and the magnet builder. */
object TrackerList {
    val trackers = listOf(
        "udp://tracker.opentrackr.org:1337/announce",
        "udp://open.demonii.com:1337/announce",
        "udp://tracker.openbittorrent.com:6969/announce",
        "udp://exodus.desync.com:6969/announce",
    )

    /** magnet:?xt=urn:btih:{hash}&dn={name}&tr=... with the name and trackers URL-encoded. */
    fun buildMagnetLink(name: String, infoHash: String, trackers: List<String>): String =
        buildString {
            append("magnet:?xt=urn:btih:").append(infoHash)
            append("&dn=").append(URLEncoder.encode(name, "UTF-8"))
            trackers.forEach { append("&tr=").append(URLEncoder.encode(it, "UTF-8")) }
        }
}
