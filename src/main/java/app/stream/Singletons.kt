package app.stream

import android.util.Base64
import app.config.ConfigUseCase
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient

object Singletons {
    // Shared HTTP client
    val httpClient: () -> OkHttpClient = Singletons::sharedHttpClient
    // Decoded Base64 key
    val decodedKey: () -> String = Singletons::authKey
    // TMDb client with API key
    val tmdbClient: () -> TmdbRepository = Singletons::discoveryService

    // Builds the shared HTTP client
    private fun sharedHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // Each 30-second limit applies separately to connect, read and write.
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            followRedirects(true)
            followSslRedirects(true)
        }.build()
    }

    // Decodes the embedded key, empty on failure
    private fun authKey(): String {
        return try {
            String(Base64.decode("amR2aGhqdjI1NXZnaGhnZGh2ZmNoMjU2NTY1NmpoZGNnaGZkZg==", 0), Charsets.UTF_8)
        } catch (_: Exception) {
            ""
        }
    }

    // Builds the TMDb client from the configured API key
    private fun discoveryService(): TmdbRepository {
        // Use runBlocking to synchronously get the API key
        val cfg = runBlocking {
            ConfigUseCase()(1).getOrNull()
        }
        // getOrNull turns a failed configuration call into null instead of throwing here.
        val key = cfg?.data?.tmdbApiKey ?: ""
        return TmdbRepository(key)
    }
}
