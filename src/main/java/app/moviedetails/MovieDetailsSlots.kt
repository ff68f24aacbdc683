package app.moviedetails

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * Slot contents of the movie details layout: the poster's loading spinner and the icons of the
 * round buttons under it (play, download, torrents, in that order).
 */
internal object MovieDetailsSlots {
    val posterLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        { LoadingIndicatorLambda(it) }
    val clickButtonIcon: @Composable () -> Unit = { PlayIconLambda() }
    val streamsButtonIcon: @Composable () -> Unit = { DownloadIconLambda() }
    val downloadsButtonIcon: @Composable () -> Unit = { PainterIconLambda() }
}
