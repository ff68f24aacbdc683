/*
 * Gathers the Movies tab's constant composables in one object with no state of their own. Calling
 * the object itself draws the label, and each other member draws one fixed piece or forwards to a
 * play-icon lambda.
 */
package showcase

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ColorPalette
import theme.ThemeColors

/** Fixed pieces of the Movies tab: the "View All" label, the play icons and the streaming tooltip. */
object MovieButtonLabel {
    /**
     * The colour is the accent palette at level 500, which TonalPalette returns as the seed
     * itself, since the blend fraction (500 - 500) / 400 * 0.8 is 0.
     */
    @Composable
    operator fun invoke() = Text(
        text = "View All",
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.padding(10.dp),
        color = ThemeColors.shade(ColorPalette.accent, 500),
    )

    @Composable
    fun pageIcon() = ShowCasePlayBadgeLambda()

    @Composable
    fun anchorIcon() = ShowCasePlayIconLambda()

    @Composable
    fun tooltipTitle() = Text("Stream movies instantly")

    @Composable
    fun tooltipText() = Text("Movies with a play button can be streamed directly in the app.")

    val buttonContent: @Composable RowScope.() -> Unit = { Text("Got it") }
}
