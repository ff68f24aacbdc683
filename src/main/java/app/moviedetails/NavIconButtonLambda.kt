/*
 * Builds the top-bar navigation button; its click always pops the back stack, and kind only picks
 * the icon content.
 */
package app.moviedetails

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.tv.details.TvDetailsIconLambda
import tvviewall.TvViewAllIconLambda

// kind 0: movie details, 1: TV show details, otherwise: TV view-all screen
@Composable
internal fun NavIconButtonLambda(kind: Int, navController: NavController) {
    // Every branch pops the back stack the same way, so any kind other than 0 or 1, such as 7,
    // gets the view-all icon.
    when (kind) {
        0 -> IconButton(onClick = { navController.popBackStack() }, content = { BackIconLambda() })
        1 -> IconButton(onClick = { navController.popBackStack() }, content = TvDetailsIconLambda.icon)
        else -> IconButton(onClick = { navController.popBackStack() }, content = TvViewAllIconLambda.icon)
    }
}
