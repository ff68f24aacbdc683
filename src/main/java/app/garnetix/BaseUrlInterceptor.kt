package app.garnetix

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends every request to the scheme, host and port of [baseUrl], keeping its path and query, so
 * absolute links taken from pages still reach the configured host.
 */
class BaseUrlInterceptor(baseUrl: String) : Interceptor {
    private val base = baseUrl.toHttpUrl()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
