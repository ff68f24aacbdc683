package app.tvshow

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Shared pieces of the TV tab's play button and its streaming tooltip. */
object TvButtonLabel {
    val iconLambda: @Composable () -> Unit = { PlayArrowIconOne() }
    val titleLambda: @Composable () -> Unit = { Text("Stream series instantly") }
    val actionLambda: @Composable () -> Unit = { Text("Series with a play button can be streamed directly in the app.") }
    val buttonContent: @Composable RowScope.() -> Unit = { Text("Got it") }
}
