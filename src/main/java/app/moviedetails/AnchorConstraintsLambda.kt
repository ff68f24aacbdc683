/*
 * Pins an element to the parent's top and links its start and end to the parent's sides, which
 * centres it horizontally.
 */
package app.moviedetails

import androidx.constraintlayout.compose.ConstrainScope

internal object AnchorConstraintsLambda : Function1<ConstrainScope, Unit> {
    override fun invoke(
        scope: ConstrainScope,
    ) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
