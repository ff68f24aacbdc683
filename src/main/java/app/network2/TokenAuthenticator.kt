package app.network2

import android.content.Context
import androidx.appcompat.widget.G1_2
import app.garnetix.LoggedOutState
import app.garnetix.LogoutAction
import app.network2.m_2
import app.network2.o_2
import kotlinx.coroutines.runBlocking
import l4.E_2
import l4.I_2
import l4.M_2
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Implements two unrelated interfaces: one rewrites failed requests with a new token, the other
 * runs a background load.
 */
class TokenAuthenticator : l4.b_2, r0.g_2 {

    private lateinit var context: Context

    // kind 2 keeps only the application context
    constructor(context: Context, kind: Int) {
        // Any kind other than 2 keeps the given context itself, not its application context.
        when (kind) {
            2 -> this.context = context.applicationContext
            else -> this.context = context
        }
    }

    /**
     * Leaves context unset, so buildComponent throws until another constructor is used.
     */
    constructor()

    // Loads on a single background thread that is released when idle
    override fun a(callback: android.support.v4.media.session.b_2) {
        val threadFactory = androidx.media3.common.util.b_2("EmojiCompatInitializer", 2)
        // The core size is 0, the max is 1 and the queue is unbounded, so extra tasks wait in the
        // queue instead of starting threads.
        val executor = ThreadPoolExecutor(
            0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), threadFactory
        )
        executor.allowCoreThreadTimeOut(true)
        executor.execute(C4.n_2(this, callback, executor, 18))
    }

    override fun b(
        route: M_2?,
        response: I_2
    ): E_2? {
        // Gives up only when the failed request already had both headers, so each request gets at
        // most one refreshed-token retry.
        if (response.a.c.b("Authorization") != null)
            if (response.a.c.b("X-Retry-With-Refreshed-Token") != null)
                return null

        // Blocks the calling thread until the event returns; a null result means no retry request
        // is built.
        var tkn = runBlocking {
            LogoutAction.emitEvent(LoggedOutState)
        } as String?

        return tkn?.let {
            val newRequest = response.a.b()
            newRequest.e("Authorization", it)
            newRequest.e("X-Retry-With-Refreshed-Token", "true")
            newRequest.c()
        }
    }

    fun buildComponent(): m_2 {
        if (::context.isInitialized.not()) {
            throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        }
        // component.b must be set before h, i and the later providers, which all read it.
        val component = m_2()
        component.a = i1.a_2.a(o_2.a)
        val contextInstance = K1.f_2(context)
        component.b = contextInstance
        val contextFactory = h1.e_2(contextInstance, 0)
        component.h = i1.a_2.a(C4.m_2(13, contextInstance, contextFactory))
        component.i = h1.e_2(component.b, 2)
        val cachedFactory = i1.a_2.a(h1.e_2(component.b, 1))
        // This single instance fills every shared slot below, so all consumers get the same
        // object.
        val sharedProvider = i1.a_2.a(C4.m_2(23, component.i, cachedFactory))
        component.k = sharedProvider
        val policy = t3.c_2(17)
        val contextTask = I.c_2(component.b, sharedProvider, policy, 13)
        val rootProvider = component.a
        val primaryProvider = component.h
        val firstBundle = A0.b_2()
        firstBundle.a = rootProvider
        firstBundle.b = primaryProvider
        firstBundle.h = contextTask
        firstBundle.i = sharedProvider
        firstBundle.k = sharedProvider
        val worker = G1_2(
            component.b,
            primaryProvider,
            sharedProvider,
            contextTask,
            rootProvider,
            sharedProvider,
            sharedProvider
        )
        val secondBundle = B0.g_2()
        secondBundle.a = rootProvider
        secondBundle.b = sharedProvider
        secondBundle.h = contextTask
        secondBundle.i = sharedProvider
        component.l = i1.a_2.a(I.c_2(firstBundle, worker, secondBundle, 11))
        return component
    }
}
