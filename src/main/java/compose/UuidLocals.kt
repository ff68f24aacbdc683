/*
 * Holds a composition local that defaults to null, through UuidSupplier.emptyProvider, when
 * nothing provides a value.
 */
package compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

object UuidLocals {
    @JvmField
    val localUuid: ProvidableCompositionLocal<Any?> = compositionLocalOf(defaultFactory = UuidSupplier.emptyProvider)
}
