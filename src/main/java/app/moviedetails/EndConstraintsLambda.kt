package app.moviedetails

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Sits between titleRef and bottomRef, 16dp from the parent end: the last of the row of buttons
 * under the poster.
 */
internal class EndConstraintsLambda(
    private val titleRef: ConstrainedLayoutReference,
    private val bottomRef: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(this.titleRef.bottom)
        scope.end.linkTo(scope.parent.end, 16.dp)
        scope.bottom.linkTo(this.bottomRef.top)
    }
}
