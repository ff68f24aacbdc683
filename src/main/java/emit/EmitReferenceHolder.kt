package emit

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/**
 * [FlowCollector.emit] seen as a plain three-argument function: collector, value, continuation.
 */
@JvmField
@Suppress("UNCHECKED_CAST")
val emitReference =
    FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
