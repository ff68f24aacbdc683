/*
 * Turns the owner's progress channel into a flow, hands it to the handler, and afterwards checks a
 * flag that ProgressErrorHandler sets when that flow's collection ends.
 */
package compose

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import progress.ProgressChannelOwner

class ProgressCollector(
    val progressHandler: suspend (Flow<Any?>) -> Any?,
    val progressOwner: ProgressChannelOwner
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val collected = Ref.BooleanRef()
        progressHandler(progressOwner.channel.consumeAsFlow().onCompletion(ProgressErrorHandler(collected)))
        // The handler has to run the flow to completion
        if (!collected.element) {
            throw IllegalStateException("You must collect the progress flow")
        }
    }
}
