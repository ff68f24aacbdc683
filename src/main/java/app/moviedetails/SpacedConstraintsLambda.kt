package app.moviedetails

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstraintRef
import androidx.constraintlayout.compose.ConstrainScope as ConstraintScope

/**
 * Places the element 16dp below the anchor and centers it between the parent's start and end. Both
 * variants link the same way.
 */
internal class SpacedConstraintsLambda(
    private val anchorRef: ConstraintRef,
    private val variant: Int,
) : Function1<ConstraintScope, Unit> {
    override fun invoke(
        scope: ConstraintScope,
    ) {
        when (this.variant) {
            0 -> {
                scope.top.linkTo(this.anchorRef.bottom, 16.dp)
                scope.start.linkTo(scope.parent.start)
                scope.end.linkTo(scope.parent.end)
            }

            else -> {
                scope.top.linkTo(this.anchorRef.bottom, 16.dp)
                scope.start.linkTo(scope.parent.start)
                scope.end.linkTo(scope.parent.end)
            }
        }
    }
}
