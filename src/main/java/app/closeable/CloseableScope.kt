/*
 * A coroutine scope that is also AutoCloseable: close cancels the Job in its context, ending that
 * scope's coroutines.
 */
package app.closeable

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CloseableScope(override val coroutineContext: CoroutineContext) :
    AutoCloseable, CoroutineScope {
    override fun close() {
        coroutineContext.cancel()
    }
}
