/*
 * Returns a lambda rather than navigating: invoking it pops the current back-stack entry, then
 * pushes the Home route.
 */
package navigation

import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.ScreenNames

fun NavigateToHomeAction(navController: NavHostController) = {
    navController.popBackStack()
    navController.navigate(ScreenNames.Home().route)
}
