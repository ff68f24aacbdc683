/*
 * Wraps a source as a Flow by kind: 0 relays a MutableStateFlow's non-empty strings, 1 emits each
 * array element in order, any other kind emits the source once.
 */
package app.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class FlowSource(private val source: Any, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) =
        when (kind) {
            0 -> (source as MutableStateFlow<*>).collect(NonBlankFlowFilter(collector, 0))
            1 -> (source as Array<*>).forEach { collector.emit(it) }
            else -> collector.emit(source)
        }
}
