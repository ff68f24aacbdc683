package navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import app.navhost.AppNavHost
import com.welrevex.torrvilla.MainActivity

/**
 * Fills the screen with the theme background, draws the navigation host (which follows the
 * activity's pending deep links) and the kind 0 content on top.
 */
class MainSurfaceLambda(val activity: MainActivity) {
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            val navController = rememberNavController(remember { BottomSheetNavigator() })
            LaunchedEffect(navController) { DeepLinkCollector(activity, navController).collectDeepLinks() }
            AppNavHost(navController)
            MainContentLambda(activity, 0)()
        }
    }
}
