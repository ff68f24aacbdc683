package app.player.compose

import app.util.DispatchLambda
import kotlin.jvm.internal.Lambda

/**
 * Calls the held callback with the stored value; [caseIndex] tells which
 * callback type it holds.
 */
class CallbackInvoker(
    val callback: Any,
    val value: Int,
    val caseIndex: Int
) : Lambda<Unit>(0), Function0<Unit> {

    override operator fun invoke() {
        // Zero means a ViewModelCallbackRef; any other index is cast to DispatchLambda.
        if (caseIndex == 0) {
            (callback as ViewModelCallbackRef).invoke(value)
        } else {
            (callback as DispatchLambda).invoke(value)
        }
    }
}
