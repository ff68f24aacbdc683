package z3

import kotlin.coroutines.CoroutineContext

// Base class for context elements that carry a fixed key
abstract class AbstractCoroutineContextElement(
    override val key: CoroutineContext.Key<*>
) : CoroutineContext.Element
