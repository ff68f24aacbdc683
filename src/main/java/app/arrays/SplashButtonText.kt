package app.arrays

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Button labels of the splash screen's config-error dialog. */
object SplashButtonText {
    val retryLabel: @Composable RowScope.() -> Unit = { Text("Retry") }
    val closeLabel: @Composable RowScope.() -> Unit = { Text("Close") }
}
