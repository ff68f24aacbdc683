package dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of the changelog dialog's dismiss button. */
object ChangelogButtonContent {
    val label: @Composable RowScope.() -> Unit = { Text("OK") }
}
