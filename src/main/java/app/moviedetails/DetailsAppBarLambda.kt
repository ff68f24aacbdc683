package app.moviedetails

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavController
import app.anime.viewall.TitleTextLambda

/**
 * Wraps a centered top app bar. Variant 0 pairs title style 1 with navigation icon 0. Any other
 * variant pairs title style 4 with icon 1.
 */
internal class DetailsAppBarLambda(
    private val uiState: State<*>,
    private val navController: NavController,
    private val variant: Int,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Every non-zero variant takes the else branch, not only 1.
        when (this.variant) {
            0 -> CenterAlignedTopAppBar(
                title = { TitleTextLambda(this.uiState, 1).invoke(currentComposer, 0) },
                navigationIcon = { NavigationIconLambda(this.navController, 0).invoke(currentComposer, 0) },
            )

            else ->
                CenterAlignedTopAppBar(
                    title = { TitleTextLambda(this.uiState, 4).invoke(currentComposer, 0) },
                    navigationIcon = { NavigationIconLambda(this.navController, 1).invoke(currentComposer, 0) },
                )
        }
    }
}
