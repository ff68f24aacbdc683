/*
 * Constraint block that pins a composable's top, start and end to the matching edges of its
 * parent, leaving the bottom unconstrained.
 */
package app.tv.details

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

object ConstrainTopStartEnd : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val ref = scope.parent
        scope.top.linkTo(ref.top)
        scope.start.linkTo(ref.start)
        scope.end.linkTo(ref.end)
    }
}
