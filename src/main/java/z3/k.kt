/*
 * Empty coroutine context as a singleton: it has no elements, so a fold returns its initial value,
 * any lookup gives null, minusKey returns itself, and adding a context returns that context.
 */
package z3

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

object k : CoroutineContext, Serializable {
    private const val serialVersionUID: Long = 0

    // Keeps the singleton on deserialization
    private fun readResolve(): Any = k

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    override fun hashCode(): Int = 0

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this

    override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun toString(): String = "EmptyCoroutineContext"
}
