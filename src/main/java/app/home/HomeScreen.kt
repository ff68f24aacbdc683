/*
 * Lays out Home as a scaffold. Its bottom bar and content share a second NavHostController that
 * switches between five tabs. The app's own controller is handed to the tabs for leaving Home. It
 * also opens the player directly for a continue-watching entry.
 */
package app.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.torrvilla.model.ScreenNames
import com.welrevex.torrvilla.ui.home.HomeViewModel
import home.navigation.BottomNavItem
import home.navigation.NavGraphContent
import home.navigation.ScreenContentLambda
import navigation.NavigationScreenContent
import java.net.URLEncoder

/**
 * Home: the five tabs in an inner graph over the bottom bar. The tabs open details, view-all and
 * player screens through the app's [navController].
 */
@Composable
fun HomeScreen(navController: NavHostController) {
    // viewModel() scopes the view model to the current ViewModelStoreOwner, here the app graph's
    // Home entry, so it outlives tab switches.
    val viewModel: HomeViewModel = viewModel()
    val state = viewModel.state.collectAsState()
    val continueWatching = viewModel.continueWatchingItems.collectAsState()
    // Tab switches stay on this inner controller's back stack and never touch the app's.
    val tabsController = rememberNavController()
    // This is null until the inner graph has a current entry.
    val selectedRoute = tabsController.currentBackStackEntryAsState().value?.destination?.route
    // The click handler is remembered per navController, so the same lambda is passed down on
    // every recomposition.
    val onContinueWatchingClick: (PlaybackProgressEntity) -> Unit = remember(navController) { { resume(navController, it) } }

    // The bottom bar's selected index follows the shown route, including after back presses. A
    // route not in bottomNavigationItems gives -1, and the index then stays unchanged.
    LaunchedEffect(selectedRoute) {
        val index = state.value.bottomNavigationItems.indexOfFirst { it.route == selectedRoute }
        if (index >= 0) viewModel.updateSelectedItem(index)
    }

    // The bar reads the state and the selected route and switches tabs through tabsController.
    Scaffold(bottomBar = { ScreenContentLambda(state, selectedRoute, tabsController, 0)() }) { padding ->
        NavHost(tabsController, startDestination = BottomNavItem.Movie.route, modifier = Modifier.padding(padding)) {
            // The three content tabs get the same continue-watching list, resume handler and app
            // controller. Only the trailing number differs.
            composable(BottomNavItem.Movie.route) { NavGraphContent(continueWatching.value, onContinueWatchingClick, navController, 0)(this, it) }
            composable(BottomNavItem.TvSeries.route) { NavGraphContent(continueWatching.value, onContinueWatchingClick, navController, 2)(this, it) }
            composable(BottomNavItem.Anime.route) { NavGraphContent(continueWatching.value, onContinueWatchingClick, navController, 1)(this, it) }
            // Search and More get only the app controller.
            composable(BottomNavItem.Search.route) { NavigationScreenContent(navController, 17)(this, it) }
            composable(BottomNavItem.More.route) { NavigationScreenContent(navController, 18)(this, it) }
        }
    }
}

/** Opens the player on a continue-watching entry's stream; the player resumes from the saved position. */
private fun resume(navController: NavHostController, item: PlaybackProgressEntity) {
    // URLEncoder writes spaces as "+". They are turned into %20, so "My Show" becomes "My%20Show".
    // A null value becomes an empty string.
    fun enc(value: Any?) = URLEncoder.encode(value?.toString() ?: "", "UTF-8").replace("+", "%20")
    // Every field is sent, empty or not, as a query argument of the player route.
    navController.navigate(
        ScreenNames.StreamingPlayer().route + "?streamUrl=${enc(item.videoUrl)}&contentId=${enc(item.contentId)}" +
            "&contentType=${enc(item.contentType)}&contentTitle=${enc(item.title)}&posterPath=${enc(item.posterPath)}" +
            "&seasonNumber=${enc(item.seasonNumber)}&episodeNumber=${enc(item.episodeNumber)}" +
            "&tmdbId=${enc(item.tmdbId)}&imdbId=${enc(item.imdbId)}&movieBlastId=${enc(item.movieBlastId)}" +
            "&movieBoxId=${enc(item.movieBoxId)}&animeId=${enc(item.animeId)}&animeHrefId=${enc(item.animeHrefId)}" +
            "&animeSource=${enc(item.animeSource)}"
    )
}
