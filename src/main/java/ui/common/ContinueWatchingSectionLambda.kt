package ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.moviedetails.NavigateToMovieDetails
import com.welrevex.core.data.model.movie.RelatedMovies

// Recomposition restart block: runs the section again with the captured arguments
class ContinueWatchingSectionLambda(
    val modifier: Modifier,
    val list: List<RelatedMovies.Result>,
    val navigate: NavigateToMovieDetails,
    val changed: Int,
) {
    @Composable
    operator fun invoke() {
        RelatedSection(list, navigate)
    }
}
