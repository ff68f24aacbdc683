/*
 * Draws a centred Material 3 top app bar whose title and navigation icon come from TitleText and
 * NavIconButtonLambda. The variant decides which numeric codes those two receive.
 */
package app.moviedetails

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.anime.viewall.TitleText

internal class DetailsAppBarLambda(
    private val uiState: State<*>,
    private val navController: NavController,
    private val variant: Int,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Variant 0 passes 1 to the title and 0 to the icon. Any other value passes 4 and 1, so
        // callers choose the pair by variant alone.
        when (this.variant) {
            0 -> CenterAlignedTopAppBar(
                title = { TitleText(1, this.uiState) },
                navigationIcon = { NavIconButtonLambda(0, this.navController) },
            )

            else ->
                CenterAlignedTopAppBar(
                    title = { TitleText(4, this.uiState) },
                    navigationIcon = { NavIconButtonLambda(1, this.navController) },
                )
        }
    }
}
