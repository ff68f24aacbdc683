/*
 * Draws a 56dp round icon button, black at 60% opacity and centered in the enclosing box. Pressing
 * it sends the movie's ids to clickHandler through a MovieIdsCallbackAlt. ShowCasePagerContent
 * uses it as the content of the TooltipBox on the current page.
 */
package showcase

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.unit.dp
import com.welrevex.core.data.model.movie.MovieResponse

/**
 * Extension function to BoxScope to layer an IconButton over a movie poster; anchors the tooltip.
 */
@Composable
fun BoxScope.MovieIconButtonOverlay(
    clickHandler: showcaseComponentMovieCallbackParameter,
    movie: MovieResponse.Result?
) {
    // The click action is an object built once per composition, so a null movie still gives a
    // working button that reports four null ids.
    IconButton(
        onClick = MovieIdsCallbackAlt(
            callback = clickHandler,
            movie = movie
        ),
        modifier = Modifier
            .size(56.dp)
            .background(Color.Black.copy(alpha = 0.6f), CircleShape)
            .align(Alignment.Center),
        content = { MovieButtonLabel.anchorIcon() }
    )
}
