package app.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Application interceptor that tries a call again when it fails with an IOException, up to
 * [maxRetries] times after the first attempt. An HTTP error status is returned as it is.
 */
class RetryPolicy : Interceptor {
    var maxRetries = 0

    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                if (attempt++ >= maxRetries || chain.call().isCanceled()) throw e
            }
        }
    }
}
