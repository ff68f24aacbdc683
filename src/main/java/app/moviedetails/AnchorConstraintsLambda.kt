package app.moviedetails

import androidx.constraintlayout.compose.ConstrainScope as ConstraintScope

/**
 * Pins top, start and end to the parent. Bottom is left unlinked.
 */
internal object AnchorConstraintsLambda : Function1<ConstraintScope, Unit> {
    override fun invoke(
        scope: ConstraintScope,
    ) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
