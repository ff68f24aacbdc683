/*
 * Hosts the app's navigation graph in Compose, starting at the Splash route and filling the graph
 * from NavGraphBuilderAction with the same controller.
 */
package navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.welrevex.torrvilla.model.ScreenNames

internal class NavHostContent(private val navController: NavHostController) {

    @Composable
    operator fun invoke() {
        NavHost(
            navController = navController,
            startDestination = ScreenNames.Splash().route,
            builder = NavGraphBuilderAction(navController),
        )
    }
}
