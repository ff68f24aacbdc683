package util

/** Prepares direct stream links for playback: a clean URL and the headers their hosts expect. */
object StreamUrlHelper {
    val headers: Map<String, String> = mapOf(
        "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.3"
    )

    /** Trims the link and escapes the spaces some hosts leave in file names. */
    fun resolveUrl(url: String): String = url.trim().replace(" ", "%20")
}
