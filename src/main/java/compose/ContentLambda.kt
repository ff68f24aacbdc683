/*
 * A composable content lambda that forwards its stored enabled flag and callback to
 * BackHandling.handleBack, with the lowest bit of changed set.
 */
package compose

import androidx.compose.runtime.Composer
import back.BackHandling

class ContentLambda(
    val enabled: Boolean,
    val callback: Function0<Any?>,
    val changed: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, int: Int) {
        BackHandling.handleBack(enabled, callback, composer, changed or 1, defaults)
    }
}
