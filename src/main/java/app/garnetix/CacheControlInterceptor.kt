/*
 * Rewrites HTTP caching in one of two modes chosen at construction: mode 0 forces a five-minute
 * max-age onto each response, and every other value marks each request as accepting cached copies
 * up to seven days stale.
 */
package app.garnetix

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class CacheControlInterceptor(private val cache_mode: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Only the exact value 0 selects the response branch, so 1, -1 or any other number behaves
        // the same.
        return when (this.cache_mode) {
            // Network side: let responses be cached for five minutes
            0 -> {
                val maxAgeControl = CacheControl.Builder().maxAge(5, TimeUnit.MINUTES).build()
                val response = chain.proceed(chain.request())
                val builder = response.newBuilder()
                builder.removeHeader("Pragma")
                builder.removeHeader("Cache-Control")
                builder.header("Cache-Control", maxAgeControl.toString())
                builder.build()
            }

            // Request side: accept cached responses up to seven days stale
            else -> {
                val cacheControl = CacheControl.Builder().maxStale(7, TimeUnit.DAYS).build()
                val req = chain.request().newBuilder()
                req.cacheControl(cacheControl)
                chain.proceed(req.build())
            }
        }
    }

}
