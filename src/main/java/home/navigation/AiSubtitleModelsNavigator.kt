/*
 * Function object that, when invoked with no arguments, navigates the held controller to the AI
 * subtitle models route.
 */
package home.navigation

import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.ScreenNames

class AiSubtitleModelsNavigator(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(ScreenNames.AiSubtitleModels().route)
    }
}
