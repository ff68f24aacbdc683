/*
 * Keeps one select clause together with the handle its registration produced, so disposeSelection
 * can undo that registration.
 */
package select

import base.ComposableParams
import cancel.CancellationFactory
import dispatch.GestureOverlayKt
import kotlin.jvm.internal.FunctionReferenceImpl
import segment.NavCallback
import segment.SelectRegistrar

/**
 * Clause data of a select; [selectHandle] holds either a segment or a disposable handle
 * that is released by [disposeSelection].
 */
internal class SelectClauseState(
    @JvmField val selectInstance: SelectImplementation<*>,
    @JvmField val clauseObject: Any?,
    selectBlock: (Any?, Any?, Any?) -> Any?,
    @JvmField val processResFunc: (Any?, Any?, Any?) -> Any?,
    @JvmField val hintDrawable: SelectRegistrar,
    @JvmField val context: ComposableParams,
    cancellationFactory: CancellationFactory
) {

    /**
     * Because of this cast, a selectBlock that is not a function reference fails when the object
     * is constructed.
     */
    @JvmField
    val selectBlock: FunctionReferenceImpl = selectBlock as FunctionReferenceImpl

    /**
     * Stays -1 until assigned, and is passed to onCancellation when the handle is a NavCallback.
     */
    @JvmField
    var key: Int = -1

    @JvmField
    var selectHandle: Any? = null

    fun disposeSelection() {
        // Null means there is nothing to release, and a handle of any other unmatched type is
        // skipped by the safe cast.
        when (val handle = selectHandle) {
            null -> {}
            is NavCallback -> handle.onCancellation(key, selectInstance.context)
            else -> (handle as? GestureOverlayKt)?.dispose()
        }
    }

}
