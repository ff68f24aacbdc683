// Stands for androidx.compose.material:material-navigation (bottom-sheet destinations for
// Navigation Compose), which no registry serves. Written from the app's callers: a navigator whose
// top entry is shown in a Material 3 ModalBottomSheet and popped when the sheet is dismissed.
package androidx.compose.material.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.navigation.FloatingWindow
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.compose.LocalOwnersProvider

/** Keeps the bottom-sheet entries of the back stack; [BottomSheetHost] draws the top one. */
@Navigator.Name("bottomSheet")
class BottomSheetNavigator : Navigator<BottomSheetNavigator.Destination>() {

    /** A sheet destination: floating, so the screen below stays shown. */
    class Destination(
        navigator: BottomSheetNavigator,
        internal val content: @Composable ColumnScope.(NavBackStackEntry) -> Unit,
    ) : NavDestination(navigator), FloatingWindow

    internal val backStack get() = state.backStack

    override fun createDestination() = Destination(this) {}

    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?, navigatorExtras: Extras?) {
        entries.forEach { state.push(it) }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.pop(popUpTo, savedState)
    }

    internal fun dismiss(entry: NavBackStackEntry) = state.pop(entry, false)
}

/** Adds a bottom-sheet destination to the graph. */
fun NavGraphBuilder.bottomSheet(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable ColumnScope.(NavBackStackEntry) -> Unit,
) {
    addDestination(
        BottomSheetNavigator.Destination(provider.getNavigator(BottomSheetNavigator::class.java), content).apply {
            this.route = route
            arguments.forEach { addArgument(it.name, it.argument) }
            deepLinks.forEach { addDeepLink(it) }
        }
    )
}

/** Shows the top sheet entry of [navigator], with that entry as its lifecycle, view-model and saved-state owner. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetHost(navigator: BottomSheetNavigator) {
    if (!navigator.isAttached) return
    val stateHolder = rememberSaveableStateHolder()
    val backStack by navigator.backStack.collectAsState()
    val entry = backStack.lastOrNull() ?: return
    val destination = entry.destination as BottomSheetNavigator.Destination
    ModalBottomSheet(onDismissRequest = { navigator.dismiss(entry) }) {
        entry.LocalOwnersProvider(stateHolder) { destination.content(this, entry) }
    }
}
