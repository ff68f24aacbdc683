package emit

import kotlinx.coroutines.flow.FlowCollector as Collector
import kotlin.coroutines.Continuation

/**
 * [Collector.emit] seen as a plain three-argument function: collector, value, continuation.
 */
@JvmField
@Suppress("UNCHECKED_CAST")
val emitReference =
    Collector<Any?>::emit as Function3<Collector<Any?>, Any?, Continuation<Unit>, Any?>
