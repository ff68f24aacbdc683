package navigation

import androidx.navigation.NavHostController

/** Leaves the splash for Home once the config is there. */
class StartNavigator(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = NavigateToHomeAction(navController)()
}
