package app.moviedetails

import androidx.compose.runtime.State
import com.welrevex.torrvilla.model.movieDetails.MovieDetailsModel
import com.welrevex.torrvilla.model.tvDetails.TvShowDetailsModel
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

/**
 * Pins the element to all four parent edges and shows it only while the details load has failed.
 */
internal class ConstraintsFailureLambda(
    private val detailsState: State<*>,
    private val variant: Int,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(
        scope: ConstrainScope,
    ) {
        // Variant 0 expects a MovieDetailsModel in the state, and any other variant expects a
        // TvShowDetailsModel. A mismatched state makes the cast throw.
        when (this.variant) {
            0 -> {
                scope.top.linkTo(scope.parent.top)
                scope.start.linkTo(scope.parent.start)
                scope.end.linkTo(scope.parent.end)
                scope.bottom.linkTo(scope.parent.bottom)
                // isDetailsFailed false hides it again, so a later successful load clears the
                // failure state.
                scope.visibility = if ((this.detailsState.value as MovieDetailsModel).isDetailsFailed) Visibility.Visible else Visibility.Gone
            }

            else -> {
                scope.top.linkTo(scope.parent.top)
                scope.start.linkTo(scope.parent.start)
                scope.end.linkTo(scope.parent.end)
                scope.bottom.linkTo(scope.parent.bottom)
                scope.visibility = if ((this.detailsState.value as TvShowDetailsModel).isDetailsFailed) Visibility.Visible else Visibility.Gone
            }
        }
    }
}
