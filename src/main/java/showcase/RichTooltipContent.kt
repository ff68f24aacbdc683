/*
 * Fills a tooltip with a rich tooltip whose title and text come from MovieButtonLabel. Its action
 * slot comes from ScreenComposableLambda, built from the shared tooltip state and view model.
 * ShowCasePagerContent uses it only on the pager's current page.
 */
package showcase

import androidx.compose.material3.RichTooltip
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipScope
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.animedetails.ScreenComposableLambda
import theme.ColorPalette
import theme.ThemeColors
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel

/**
 * Extension function to TooltipScope to display a RichTooltip with specific theme colors and text.
 * Used for highlighting the start streaming feature.
 */
@Composable
fun TooltipScope.RichTooltipContent(
    tooltipState: TooltipState,
    viewModel: ShowCaseScreenViewModel
) {
    // The action lambda is invoked directly during composition, so whatever it emits becomes the
    // action content. Title, text and action are all white on a container taken from a shade of
    // the base palette color.
    RichTooltip(
        title = { MovieButtonLabel.tooltipTitle() },
        action = {
            ScreenComposableLambda(1, tooltipState, viewModel).invoke()
        },
        colors = TooltipDefaults.richTooltipColors(
            containerColor = ThemeColors.shade(ColorPalette.base, 700),
            contentColor = Color.White,
            titleContentColor = Color.White,
            actionContentColor = Color.White
        ),
        text = { MovieButtonLabel.tooltipText() }
    )
}
