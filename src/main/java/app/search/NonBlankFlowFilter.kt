/*
 * Forwards a value to the downstream collector only if it passes a check picked by kind: kinds 0
 * to 2 need a non-empty string, and other kinds need non-null.
 */
package app.search

import kotlinx.coroutines.flow.FlowCollector

internal class NonBlankFlowFilter(private val downstream: FlowCollector<Any?>, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Only emptiness is checked, so a whitespace-only string still passes; a
                // non-String or null value makes the cast throw instead of being skipped.
                if ((value as String).isNotEmpty()) downstream.emit(value)
            }

            1 -> {
                if ((value as String).isNotEmpty()) downstream.emit(value)
            }

            2 -> {
                if ((value as String).isNotEmpty()) downstream.emit(value)
            }

            else -> {
                if (value != null) downstream.emit(value)
            }
        }
    }
}
