/*
 * Places an element between a title above and a bottom reference below. Its end is tied to the
 * poster when the movie has an imdbId.
 */
package app.moviedetails

import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.welrevex.torrvilla.model.movieDetails.MovieDetailsModel
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstrainScope

internal class ImdbConstraintsLambda(
    private val titleRef: ConstrainedLayoutReference,
    private val posterRef: ConstrainedLayoutReference,
    private val bottomRef: ConstrainedLayoutReference,
    private val detailsState: State<MovieDetailsModel>,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(
        scope: ConstrainScope,
    ) {
        scope.top.linkTo(this.titleRef.bottom)
        // A non-empty imdbId puts the end at posterRef.start with 12.dp; an empty one puts it at
        // the parent end with 16.dp. Both checks read the same state value, so the anchor and the
        // margin always stay paired.
        val endAnchor =
            if (this.detailsState.value.imdbId.length > 0) {
                this.posterRef.start
            } else {
                scope.parent.end
            }
        scope.end.linkTo(endAnchor, if (this.detailsState.value.imdbId.length > 0) 12.dp else 16.dp)
        scope.bottom.linkTo(this.bottomRef.top)
    }
}
