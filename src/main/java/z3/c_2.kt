/*
 * Provides two fold operations over coroutine context elements, chosen by a: mode 0 joins the
 * elements' string forms, and mode 1 adds an element to an accumulated context, first removing any
 * element with the same key. The two shared instances are b and h.
 */
package z3

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class c_2(arity: Int, private val a: Int) : Lambda<Any>(arity), (Any, CoroutineContext.Element) -> Any {

    override fun invoke(acc: Any, element: CoroutineContext.Element): Any {
        when (a) {
            0 -> {
                // Joins the elements' string forms with ", "
                val text = acc as String
                return if (text.length == 0) element.toString() else "$text, $element"
            }
            else -> {
                // Folds the element into the accumulated context, handling a continuation interceptor separately
                val context = acc as CoroutineContext
                var result: CoroutineContext = element
                val removed = context.minusKey(element.key)
                // When removing the key leaves the empty context k, the element alone is the
                // result, e.g. adding B to a context that holds only B gives B.
                if (removed !== k) {
                    val interceptor = removed[ContinuationInterceptor]
                    if (interceptor == null) {
                        result = d_2(element, removed)
                    } else {
                        val left = removed.minusKey(ContinuationInterceptor)
                        result = if (left === k) {
                            d_2(interceptor, result)
                        } else {
                            d_2(interceptor, d_2(element, left))
                        }
                    }
                }
                return result
            }
        }
    }

    companion object {
        @JvmField
        val b = c_2(2, 0)

        @JvmField
        val h = c_2(2, 1)
    }
}
