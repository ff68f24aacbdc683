package app.stream

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends HiAnime's requests as its own pages would: a browser User-Agent and the site as Referer,
 * and marks the ajax calls as XMLHttpRequest.
 */
class HiAnimeHeaders : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
            .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/123.0.0.0 Safari/537.36")
            .header("Referer", "https://hianime.to/")
        if (request.url.encodedPath.contains("/ajax/")) builder.header("X-Requested-With", "XMLHttpRequest")
        return chain.proceed(builder.build())
    }
}
