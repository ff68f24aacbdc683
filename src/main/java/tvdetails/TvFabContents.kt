package tvdetails

import androidx.compose.runtime.Composable
import app.tv.details.TvShowDownloadIcon

/** Icons of the TV details floating buttons. */
object TvFabContents {
    val downloadIcon: @Composable () -> Unit = { TvShowDownloadIcon() }
}
