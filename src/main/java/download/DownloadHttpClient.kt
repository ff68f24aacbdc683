package download

import android.content.Context
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Dedicated OkHttpClient instance tuned for long, resumable downloads.
 */
class DownloadHttpClient(val context: Context) {
    val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(30, TimeUnit.SECONDS)
        // Limits each wait for data, not the whole transfer, so large files can take longer
        // overall.
        readTimeout(60, TimeUnit.SECONDS) // per chunk
        // Zero disables keep-alive pings.
        pingInterval(0, TimeUnit.SECONDS)
    }.build()
}
