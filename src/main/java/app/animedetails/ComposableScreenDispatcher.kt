/*
 * Draws one destination composable chosen by a fixed index and hands it the stored navController.
 * The mapping covers every int, since the else branch catches each value outside 0 to 5.
 */
package app.animedetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.anime.viewall.AnimeViewAllScreen
import app.streams.streamsBottomSheet
import app.viewall.ViewAllScreen
import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel
import velvidex.VelviDexBottomSheet

internal class ComposableScreenDispatcher(
    val navController: NavHostController,
    val modifier: Modifier,
    val flags: Int,
    val index: Int
) {
    /**
     * This constructor takes a view model and flags but always fixes index at 0, so instances
     * built through it draw AnimeDetailsScreen.
     */
    constructor(
        navController: NavHostController,
        modifier: Modifier,
        viewModel: AnimeDetailsViewModel,
        flags: Int
    ) : this(navController, modifier, flags, 0)

    // Shows the screen selected by index
    @Composable
    operator fun invoke() {
        // Indices 2 and 3 both open streamsBottomSheet, 4 and 5 open ViewAllScreen, and any other
        // value, negative included, opens VelviDexBottomSheet.
        when (index) {
            0 -> AnimeDetailsScreen(navController)
            1 -> AnimeViewAllScreen(navController)
            2 -> streamsBottomSheet(navController)
            3 -> streamsBottomSheet(navController)
            4 -> ViewAllScreen(navController)
            5 -> ViewAllScreen(navController)
            else -> VelviDexBottomSheet(navController)
        }
    }
}
