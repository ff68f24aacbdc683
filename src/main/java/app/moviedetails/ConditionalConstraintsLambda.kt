/*
 * Places an element below a title reference and above a bottom reference. It picks the end anchor
 * and end margin from a flag and, when the flag is false, from whether the movie's imdbId is
 * empty.
 */
package app.moviedetails

import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.welrevex.torrvilla.model.movieDetails.MovieDetailsModel
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstrainScope

internal class ConditionalConstraintsLambda(
    private val titleRef: ConstrainedLayoutReference,
    private val hasImdbFlag: Boolean,
    private val posterRef: ConstrainedLayoutReference,
    private val imdbRef: ConstrainedLayoutReference,
    private val bottomRef: ConstrainedLayoutReference,
    private val detailsState: State<MovieDetailsModel>,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(
        scope: ConstrainScope,
    ) {
        scope.top.linkTo(this.titleRef.bottom)
        // With the flag set, the end goes to the poster's start with 12.dp. Otherwise it goes to
        // imdbRef's start when imdbId is non-empty, or else to the parent end, with 16.dp.
        // Example: flag false and imdbId empty gives the parent end plus 16.dp.
        val endAnchor =
            this.hasImdbFlag.let {
                if (it) {
                    posterRef.start
                } else {
                    if (this.detailsState.value.imdbId.length > 0) this.imdbRef.start else scope.parent.end
                }
            }
        scope.end.linkTo(endAnchor, this.hasImdbFlag.let { if (it) 12.dp else 16.dp })
        scope.bottom.linkTo(this.bottomRef.top)
    }
}
