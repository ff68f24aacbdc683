/*
 * Function object that, when invoked with no arguments, navigates the given controller to the
 * About route.
 */
package home.navigation

import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.ScreenNames

class AboutNavigator(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(ScreenNames.About().route)
    }
}
