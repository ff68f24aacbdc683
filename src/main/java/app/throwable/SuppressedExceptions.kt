/*
 * Looks up Throwable's addSuppressed and getSuppressed by reflection once, leaving either null
 * where the runtime lacks that public method.
 */
package app.throwable

import java.lang.reflect.Method

object SuppressedExceptions {

    val addSuppressedMethod: Method? =
        Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.size == 1 && it.parameterTypes[0] == Throwable::class.java
        }

    val getSuppressedMethod: Method? =
        Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
}
