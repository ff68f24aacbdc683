/*
 * Gives one stored context three uses: an OkHttp authenticator that retries a refused request once
 * with a new Authorization value, an EmojiCompat loader that passes loading to the default font
 * config on a background thread, and a builder that initializes and returns TransportRuntime. Only
 * the two-argument constructor sets the context.
 */
package app.network2

import android.content.Context
import android.os.Process
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import app.garnetix.LogoutAction
import com.google.android.datatransport.runtime.TransportRuntime
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TokenAuthenticator : Authenticator, EmojiCompat.MetadataRepoLoader {

    /**
     * Unset after the no-argument constructor; buildComponent checks this, and load reads it
     * inside its try, so an unset context ends in callback.onFailed.
     */
    lateinit var context: Context

    // kind 2 keeps only the application context
    constructor(context: Context, kind: Int) {
        when (kind) {
            2 -> this.context = context.applicationContext
            else -> this.context = context
        }
    }

    constructor()

    // Loads on a single background thread that is released when idle
    override fun load(callback: EmojiCompat.MetadataRepoLoaderCallback) {
        val threadFactory = ThreadFactory { task ->
            Thread({
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                task.run()
            }, "EmojiCompatInitializer")
        }
        // With zero core threads and an unbounded deque, the pool never grows past one thread, and
        // that thread ends after 15 idle seconds.
        val executor = ThreadPoolExecutor(
            0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), threadFactory
        )
        executor.allowCoreThreadTimeOut(true)
        executor.execute {
            // The default config's font loader does the load and answers this callback. emoji2
            // keeps a config's loader protected, so it is reached by reflection.
            try {
                val config = DefaultEmojiCompatConfig.create(context)
                    ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                val loader = EmojiCompat.Config::class.java.getDeclaredMethod("getMetadataRepoLoader")
                    .apply { isAccessible = true }.invoke(config) as EmojiCompat.MetadataRepoLoader
                loader.load(callback)
            } catch (t: Throwable) {
                callback.onFailed(t)
            } finally {
                // Runs after success or failure, so each load call's pool closes after its one
                // task.
                executor.shutdown()
            }
        }
    }

    override fun authenticate(
        route: Route?,
        response: Response
    ): Request? {
        // OkHttp calls this for each refused response, retries included; returning null once both
        // headers were already sent limits each call to one retry.
        if (response.request.header("Authorization") != null)
            if (response.request.header("X-Retry-With-Refreshed-Token") != null)
                return null

        // Blocks the OkHttp thread until invoke returns; a null result means no retry.
        var tkn = runBlocking {
            LogoutAction(this@TokenAuthenticator).invoke()
        } as String?

        return tkn?.let {
            val newRequest = response.request.newBuilder()
            newRequest.header("Authorization", it)
            newRequest.header("X-Retry-With-Refreshed-Token", "true")
            newRequest.build()
        }
    }

    fun buildComponent(): TransportRuntime {
        if (::context.isInitialized.not()) {
            throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        }
        // TransportRuntime builds its Dagger component from the context and keeps the one instance.
        TransportRuntime.initialize(context)
        return TransportRuntime.getInstance()
    }
}
