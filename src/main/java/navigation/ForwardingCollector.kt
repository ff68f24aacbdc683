/*
 * Implements several flow operators in one FlowCollector, choosing the behaviour by an integer
 * kind fixed at construction and reading two untyped slots, first and second, whose meaning
 * differs per kind. Mutable state shared across emissions, such as a flag, a counter or a caught
 * error, lives in Ref holders that the creator passes in, so the creator can see it too. A slot of
 * the wrong type fails only at its cast, when a value arrives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package navigation

import android.content.Intent
import androidx.navigation.NavHostController
import com.welrevex.torrvilla.MainActivity
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import download.AiDownloadState as DownloadState
import download.ActiveDownloadState as Downloading
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Flow collector whose behaviour is selected by [kind]:
 * 0 hands deep link intents to a [NavHostController],
 * 1 refreshes installed models once a state stops being [Downloading],
 * 2 records exceptions thrown downstream,
 * 3 emits while a predicate holds,
 * 4 runs an action before emitting,
 * 5 emits indexed values,
 * any other kind starts sharing once there is a subscriber.
 */
class ForwardingCollector(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : FlowCollector<Any?> {

    /**
     * Builds a kind 3 collector with the predicate in first and the downstream in second. Kinds 2,
     * 4 and 5 keep the downstream in first instead.
     */
    constructor(downstream: FlowCollector<Any?>, predicate: suspend (Any?) -> Boolean) :
        this(3, predicate, downstream)

    /**
     * Sends START only for the first positive count. Later counts, including zero, change nothing.
     */
    suspend fun onSubscriptionCount(count: Int) {
        if (count > 0) {
            val started = first as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (second as FlowCollector<SharingCommand>).emit(SharingCommand.START)
            }
        }
    }

    suspend fun onDownloadState(state: DownloadState) {
        val downloading = state is Downloading
        val wasDownloading = first as Ref.BooleanRef
        // The refresh fires on the move out of downloading: a Downloading state followed by any
        // other state refreshes once. A second non-downloading state does not refresh again,
        // because the flag is updated afterwards.
        if (wasDownloading.element && !downloading) {
            (second as AiSubtitleModelsViewModel).refreshInstalled()
        }
        wasDownloading.element = downloading
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val intent = value as Intent?
                if (intent != null) {
                    (first as NavHostController).handleDeepLink(intent)
                    (second as MainActivity).pendingDeepLinkIntent.value = null
                }
            }
            1 -> onDownloadState(value as DownloadState)
            2 -> {
                try {
                    (first as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (second as Ref.ObjectRef<Throwable?>).element = e
                    // Rethrown so the downstream failure still propagates, while the ref keeps the
                    // error for the creator.
                    throw e
                }
            }
            3 -> {
                val predicate = first as suspend (Any?) -> Boolean
                if (predicate(value)) {
                    (second as FlowCollector<Any?>).emit(value)
                } else {
                    // Passing itself as owner lets the matching catch upstream tell this abort
                    // apart from others.
                    throw AbortFlowException(this)
                }
            }
            4 -> {
                val action = second as suspend (Any?) -> Unit
                action(value)
                (first as FlowCollector<Any?>).emit(value)
            }
            5 -> {
                val counter = second as Ref.IntRef
                val index = counter.element
                counter.element = index + 1
                // The counter wraps past Int.MAX_VALUE to a negative number, so that emission
                // throws instead of sending a negative index.
                if (index < 0) {
                    throw ArithmeticException("Index overflow has happened")
                }
                (first as FlowCollector<Any?>).emit(IndexedValue(index, value))
            }
            else -> onSubscriptionCount((value as Number).toInt())
        }
    }
}
