package navigation

import androidx.navigation.NavHostController
import com.welrevex.torrvilla.MainActivity

/**
 * Observes pending deep link intents, forwards each one to [navController]
 * and clears it afterwards. Ignores null intents and does nothing without an activity.
 */
class DeepLinkCollector(
    private val activity: MainActivity?,
    private val navController: NavHostController
) {
    suspend fun collectDeepLinks() {
        // With no activity, nothing is collected and the call returns at once.
        activity?.pendingDeepLinkIntent?.collect { intent ->
            if (intent != null) {
                navController.handleDeepLink(intent)
                // Clearing after handling keeps the same intent from being handled again.
                activity.pendingDeepLinkIntent.value = null
            }
        }
    }
}
