/*
 * Hosts every navigation destination and the bottom sheets shown over them, and reports each
 * destination change.
 */
package app.navhost

import androidx.compose.material.navigation.BottomSheetHost
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.navigation.NavHostController
import navigation.NavHostContent
import navigation.ScreenNameListener

/** The app's destinations, the bottom sheets over them, and a screen-view event per destination. */
@Composable
fun AppNavHost(navController: NavHostController) {
    // Keyed on the controller, so a new controller gets the listener and the old one loses it.
    DisposableEffect(navController) {
        navController.addOnDestinationChangedListener(ScreenNameListener)
        onDispose { navController.removeOnDestinationChangedListener(ScreenNameListener) }
    }
    NavHostContent(navController)()
    // The sheet host takes the bottom sheet navigator registered on this same controller.
    BottomSheetHost(navController.navigatorProvider.getNavigator(BottomSheetNavigator::class.java))
}
