package app.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kind 0 filters with mode 1, kind 1 with mode 2, and any kind above 2 with mode 3, which drops
 * nulls.
 */
internal class MultiModeFlow(private val upstream: Flow<Any?>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> upstream.collect(NonBlankFlowFilter(collector, 1))
            1 -> upstream.collect(NonBlankFlowFilter(collector, 2))
            2 -> {
                // A new identity for each collect call, tested by the catch below.
                val owner = Any()
                val ref = kotlin.jvm.internal.F()
                try {
                    upstream.collect(X3.g_2(ref, collector, owner))
                } catch (e: Y3.a_2) {
                    // Only an abort raised for this collection ends it quietly.
                    if (e.a !== owner) throw e
                }
            }
            else -> upstream.collect(NonBlankFlowFilter(collector, 3))
        }
    }
}
