/*
 * Zero-argument action that pops the top entry off the held NavHostController's back stack when
 * invoked, whatever constructorMarker is.
 */
package navigation

import androidx.navigation.NavHostController
import kotlin.jvm.internal.Lambda

class PopBackStackAction(@JvmField val navController: NavHostController, @JvmField val constructorMarker: Int) : Lambda<Unit>(0), () -> Unit {
    // Every variant pops the back stack
    public override operator fun invoke() {
        when (this.constructorMarker) {
            // popBackStack's Boolean result, false when nothing was popped, is dropped, so an
            // empty back stack goes unnoticed by the caller.
            0 -> this.navController.popBackStack()
            1 -> this.navController.popBackStack()
            2 -> this.navController.popBackStack()
            3 -> this.navController.popBackStack()
            4 -> this.navController.popBackStack()
            5 -> this.navController.popBackStack()
            6 -> this.navController.popBackStack()
            else -> this.navController.popBackStack()
        }
    }
}
