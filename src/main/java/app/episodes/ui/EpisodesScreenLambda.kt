/*
 * Renders TvEpisodesBottomSheet with the given modifier and navigation controller when invoked;
 * every variant value leads to the same call.
 */
package app.episodes.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

internal class EpisodesScreenLambda(
    private val modifier: Modifier,
    private val navController: NavController,
    private val variant: Int,
) {
    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> TvEpisodesBottomSheet(modifier, navController)
            else -> TvEpisodesBottomSheet(modifier, navController)
        }
    }
}
