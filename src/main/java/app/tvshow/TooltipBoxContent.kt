/*
 * Renders the streaming tooltip as a Material rich tooltip inside the given TooltipScope. Its
 * title and body text come from TvButtonLabel.
 */
package app.tvshow

import androidx.compose.material3.RichTooltip
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipScope
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.animedetails.ScreenComposableLambda
import theme.ColorPalette
import theme.ThemeColors
import com.welrevex.torrvilla.ui.tv.TvShowViewModel

internal class TooltipBoxContent(
    private val tooltipState: TooltipState,
    private val viewModel: TvShowViewModel
) {
    @Composable
    operator fun invoke(scope: TooltipScope) {
        scope.RichTooltip(
            title = TvButtonLabel.titleLambda,
            action = { ScreenComposableLambda(3, tooltipState, viewModel)() },
            colors = TooltipDefaults.richTooltipColors(
                containerColor = ThemeColors.colorOf(ColorPalette.text, 700),
                contentColor = Color.White,
                titleContentColor = Color.White,
                actionContentColor = Color.White
            ),
            text = TvButtonLabel.actionLambda
        )
    }
}
