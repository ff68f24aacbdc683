/*
 * Positions an element 16.dp below an anchor reference and centres it horizontally by linking its
 * start and end to the parent.
 */
package app.moviedetails

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstrainScope

internal class SpacedConstraintsLambda(
    private val anchorRef: ConstrainedLayoutReference,
    private val variant: Int,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(
        scope: ConstrainScope,
    ) {
        // Both variants apply identical constraints. The 16.dp margin applies only to the top
        // link; the start and end links carry no margin.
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
