/*
 * An onCompletion action that sets the shared flag however the flow stops: normally, with an
 * error, or by cancellation.
 */
package compose

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ProgressErrorHandler(val collectedRef: Ref.BooleanRef) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, error: Throwable?) {
        this.collectedRef.element = true
    }
}
