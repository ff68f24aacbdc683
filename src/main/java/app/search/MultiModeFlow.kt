/*
 * Applies one of four collection modes to an upstream flow: kinds 0 and 1 pass non-empty strings,
 * kind 2 takes one value, and other kinds drop nulls.
 */
package app.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.take

internal class MultiModeFlow(private val upstream: Flow<Any?>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // Filter kinds 1 and 2 both cast each value to String, so the upstream must emit
            // strings.
            0 -> upstream.collect(NonBlankFlowFilter(collector, 1))
            1 -> upstream.collect(NonBlankFlowFilter(collector, 2))
            // Kind 2 forwards the first value only, then stops collecting.
            2 -> upstream.take(1).collect(collector)
            else -> upstream.collect(NonBlankFlowFilter(collector, 3))
        }
    }
}
